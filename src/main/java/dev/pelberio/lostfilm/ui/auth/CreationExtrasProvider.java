/*
 * Supplies the CreationExtras for the fragment's lazy view model. It returns the extras from
 * extrasProducer when that is set and returns non-null, and otherwise the hosting activity's
 * default extras. requireActivity means invoke needs the fragment attached.
 */
package dev.pelberio.lostfilm.ui.auth;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    /**
     * May be null; AuthChangePasswordFragment passes null, so there it falls back to the
     * activity's extras.
     */
    final Function0 extrasProducer;
    final Fragment fragment;

    public CreationExtrasProvider(Function0 extrasProducer, Fragment fragment) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 producer = this.extrasProducer;
        if (producer != null && (extras = (CreationExtras) producer.invoke()) != null) {
            return extras;
        }
        extras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
        return extras;
    }
}

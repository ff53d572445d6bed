/*
 * Supplies CreationExtras to a view model lazily. The producer's extras are preferred, and the
 * hosting activity's default extras are used when there is no producer or when it returns null.
 */
package dev.pelberio.lostfilm.ui.auth;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ForgotCreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    /**
     * May be null. In that case invoke goes straight to the activity.
     */
    final Function0 provider;
    final Fragment fragment;

    public ForgotCreationExtrasProvider(Function0 extrasProducer, Fragment fragment) {
        super(0);
        this.provider = extrasProducer;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        Function0 producer = this.provider;
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // invoke must run only while it is attached.
        return (null == producer || null == (creationExtras = (CreationExtras) producer.invoke())) ? this.fragment.requireActivity().getDefaultViewModelCreationExtras() : creationExtras;
    }
}

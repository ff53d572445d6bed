/*
 * Supplies a ViewModelProvider.Factory on demand by returning the hosting activity's default
 * factory at the moment invoke runs.
 */
package dev.pelberio.lostfilm.ui.search;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {

	private final Fragment fragment;


	public FactoryProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}


	@Override
	public final ViewModelProvider.Factory invoke() {
		// Deferred until invoke because the activity may be absent at construction; throws if the
		// fragment is unattached.
		ViewModelProvider.Factory value = fragment.requireActivity().getDefaultViewModelProviderFactory();
		return value;
	}

}

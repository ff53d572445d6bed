/*
 * Supplies the activity's ViewModelStore, so a view model obtained through it lives at activity
 * scope; the lookup happens on each invoke and needs the fragment attached.
 */
package dev.pelberio.lostfilm.ui.search;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

	private final Fragment fragment;

	public StoreProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final ViewModelStore invoke() {
		ViewModelStore value = fragment.requireActivity().getViewModelStore();
		return value;
	}

}

/*
 * Supplies the CreationExtras for building a view model. A non-null result from the producer wins;
 * otherwise it falls back to the hosting activity's default extras.
 */
package dev.pelberio.lostfilm.ui.search;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {

	private final Function0 producer;
	private final Fragment fragment;


	public ExtrasProvider(Function0 producer, Fragment fragment) {
		super(0);
		this.producer = producer;
		this.fragment = fragment;
	}


	@Override
	public final CreationExtras invoke() {
		CreationExtras value;
		value = producer != null ? (CreationExtras) producer.invoke() : null;
		if (value != null) {
			return value;
		} else {
			// requireActivity throws if the fragment is not attached, so this must only be invoked
			// while it is.
			value = fragment.requireActivity().getDefaultViewModelCreationExtras();
			return value;
		}
	}

}

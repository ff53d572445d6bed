/*
 * Compares items in a list that mixes TopAppBar headers with Serial entries, as a single shared
 * DiffUtil callback. areItemsTheSame decides whether two items are the same entry.
 * areContentsTheSame then decides whether that entry needs rebinding.
 */
package app.viewmodel;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import model.TopAppBar;

import model.Serial;

public final class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {
	/**
	 * Created once in the static block. The private constructor prevents any other instance.
	 */
	public static final ItemDiffCallback INSTANCE;

	private ItemDiffCallback() {
		super();
	}

	/**
	 * Two Serials match only if id, title and favorite flag all agree. Any other pair
	 * of items counts as matching.
	 */
	@Override
	public boolean areContentsTheSame(Object oldItem, Object newItem) {
		Intrinsics.checkNotNullParameter(oldItem, "oldItem");
		Intrinsics.checkNotNullParameter(newItem, "newItem");
		return oldItem instanceof Serial && newItem instanceof Serial
				? ((Serial) oldItem).getId() == ((Serial) newItem).getId()
				&& Intrinsics.areEqual(((Serial) oldItem).getNameRu(), ((Serial) newItem).getNameRu())
				&& ((Serial) oldItem).isFavorite() == ((Serial) newItem).isFavorite() : true;
	}

	@Override
	public boolean areItemsTheSame(Object oldItem, Object newItem) {
		Intrinsics.checkNotNullParameter(oldItem, "oldItem");
		Intrinsics.checkNotNullParameter(newItem, "newItem");
		// Any two TopAppBar items count as the same entry, so the header keeps its position across
		// updates.
		if (oldItem instanceof TopAppBar && newItem instanceof TopAppBar) {
			return true;
		} else {
			// Serials are matched by their equals method. A Serial paired with any other type is
			// never the same entry.
			return oldItem instanceof Serial && newItem instanceof Serial
					? Intrinsics.areEqual(oldItem, newItem)
					: false;
		}
	}

	static {
		ItemDiffCallback instance = new ItemDiffCallback();
		INSTANCE = instance;
	}
}

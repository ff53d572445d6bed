/*
 * Matches search rows for DiffUtil: a result is keyed by its link and compared by all its fields.
 */
package search

import androidx.recyclerview.widget.DiffUtil
import model.SearchHeader
import model.SearchItem

/** Search rows are the same item when their links match; headers always match each other. */
object SearchItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = when {
        oldItem is SearchItem && newItem is SearchItem -> oldItem.link == newItem.link
        else -> oldItem is SearchHeader && newItem is SearchHeader
    }

    /**
     * SearchHeader is a plain class with identity equality, so without the first check a new
     * header instance would count as changed.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any) =
        oldItem is SearchHeader && newItem is SearchHeader || oldItem == newItem
}

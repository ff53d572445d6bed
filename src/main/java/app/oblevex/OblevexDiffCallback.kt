/*
 * Tells DiffUtil which feed rows are one item, so a new list updates rows in place instead of
 * rebinding them all.
 */
package app.oblevex

import androidx.recyclerview.widget.DiffUtil
import model.Episode
import model.TopAppBar

/** The feed's rows: the top bar stays one row; an episode is the same row while its numbers are. */
object OblevexDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is TopAppBar && newItem is TopAppBar -> true
        // Serial id, season and episode form the key, so an episode keeps its row when isViewed or
        // rating changes, and areContentsTheSame reports that change.
        oldItem is Episode && newItem is Episode ->
            oldItem.id == newItem.id && oldItem.season == newItem.season && oldItem.episode == newItem.episode
        else -> false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}

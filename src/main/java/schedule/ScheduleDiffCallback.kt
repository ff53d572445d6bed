/*
 * Lets DiffUtil match schedule rows across loads so a refreshed list updates rows in place; rows
 * of different kinds never match.
 */
package schedule

import androidx.recyclerview.widget.DiffUtil
import model.ScheduleHeader
import model.ScheduleItem
import model.TopAppBar

/** The schedule's rows: the top bar stays one row, a header is its date, an item its episode. */
object ScheduleDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is TopAppBar && newItem is TopAppBar -> true
        oldItem is ScheduleHeader && newItem is ScheduleHeader -> oldItem.title == newItem.title
        // The key is serial id, season and episode only, so an episode keeps its row when its
        // other fields change; areContentsTheSame then compares every field, isLast included.
        oldItem is ScheduleItem && newItem is ScheduleItem ->
            oldItem.id == newItem.id && oldItem.season == newItem.season && oldItem.episode == newItem.episode
        else -> false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}

/*
 * Feeds a RecyclerView with a mixed list of a top app bar, headers and schedule items. Each row's
 * layout resource id serves as its view type, so getItemViewType and onCreateViewHolder agree on
 * one key. onBindViewHolder then dispatches on the holder's class and casts the item to the
 * matching model. Item rows fill in names, season and episode text and an asynchronously loaded
 * image. They also share the WatchStateViewModel, from which a row reads its favorite state before
 * falling back to the item's own. Any other item type makes getItemViewType throw.
 */
package schedule

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.TopAppBar
import com.google.android.material.button.MaterialButton
import app.binding.AppBarTopBinding
import app.binding.ScheduleHeaderBinding
import app.binding.ScheduleItemBinding
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import model.ScheduleHeader
import model.ScheduleItem
import app.viewmodel.WatchStateViewModel
import app.util.ActionViewFactory
import util.loadImage

class ScheduleAdapter(private val togglesViewModel: WatchStateViewModel) :
    ListAdapter<Any, ScheduleAdapter.ScheduleViewHolder>(ScheduleDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A view type that getItemViewType cannot produce throws here, which keeps the two when
        // blocks tied to the same three layouts.
        return when (viewType) {
            R.layout.app_bar_top -> TopAppBarViewHolder(AppBarTopBinding.inflate(inflater, parent, false))
            R.layout.item_schedule -> ScheduleItemViewHolder(togglesViewModel, ScheduleItemBinding.inflate(inflater, parent, false))
            R.layout.item_schedule_header -> ScheduleHeaderViewHolder(ScheduleHeaderBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        // The casts rely on getItemViewType having chosen this holder for this very item, so item
        // and holder classes always match.
        when (holder) {
            is ScheduleItemViewHolder -> holder.bindItem(getItem(position) as ScheduleItem)
            is ScheduleHeaderViewHolder -> holder.bindHeader(getItem(position) as ScheduleHeader)
            is TopAppBarViewHolder -> holder.bindTopAppBar(getItem(position) as TopAppBar)
        }
    }

    override fun getItemViewType(i: Int): Int {
        val item = getItem(i)
        return when {
            item is TopAppBar -> R.layout.app_bar_top
            item is ScheduleHeader -> R.layout.item_schedule_header
            item is ScheduleItem -> R.layout.item_schedule
            else -> throw IllegalStateException("Unknown type: ${item::class.java.simpleName}")
        }
    }

    /**
     * Open common base, so the adapter can hold all three row kinds under one ViewHolder type.
     */
    open class ScheduleViewHolder(root: View) : RecyclerView.ViewHolder(root)

    class ScheduleItemViewHolder(
        private val togglesViewModel: WatchStateViewModel,
        private val binding: ScheduleItemBinding
    ) : ScheduleViewHolder(binding.root) {

        private fun openSerialClick(item: ScheduleItem) {
            MainActivity.helper.openSerial(item.alias)
        }

        private fun onToggleClick(item: ScheduleItem, view: View) {
            // The new value is the inverse of the shown state. Local state and the button change
            // only when toggleFavorite runs its callback.
            val value = !isToggled(item)
            val toggleButton = view as MaterialButton

            togglesViewModel.toggleFavorite(toggleButton, item.id, value) {
                togglesViewModel.setFavorite(item.id, value)
                togglesViewModel.applyCheckedStyle(toggleButton, value)
            }
        }

        private fun isToggled(item: ScheduleItem): Boolean {
            // A locally recorded toggle overrides item.isFavorite whenever isFavorite returns
            // non-null.
            return togglesViewModel.isFavorite(item.id) ?: item.isFavorite
        }

        @SuppressLint("SetTextI18n")
        fun bindItem(item: ScheduleItem) {
            val resources = binding.root.resources

            // A recycled row is cleared before the asynchronous load so it does not keep the
            // previous picture. A null bitmap leaves it empty, and a late one of an earlier
            // item (another tag) is dropped.
            binding.itemScheduleImg.setImageURI(null)
            binding.itemScheduleImg.tag = item.img
            loadImage(binding.root.context, item.img) {
                if (it == null || binding.itemScheduleImg.tag != item.img) return@loadImage
                binding.itemScheduleImg.setImageBitmap(it)
                binding.itemScheduleImg.invalidate()
            }

            binding.itemScheduleSerialNameRu.text = item.nameRu
            binding.itemScheduleSerialNameEn.text = item.nameEn

            binding.itemScheduleEpisodeNameRu.text = item.episodeNameRu
            // An English episode name that is null or empty hides its line entirely rather than
            // leaving a blank gap.
            if (item.episodeNameEn != null && item.episodeNameEn != "") {
                binding.itemScheduleEpisodeNameEn.text = item.episodeNameEn
                binding.itemScheduleEpisodeNameEn.visibility = View.VISIBLE
            } else {
                binding.itemScheduleEpisodeNameEn.visibility = View.GONE
            }

            val string1 = resources.getString(R.string.season)
            val string2 = resources.getString(R.string.episode)
            // Example: season 2, episode 5 and note X give "2 S 5 E • X", where S and E are the
            // two strings just read. Without a note the bullet part is left off.
            binding.itemScheduleInfo.text =
                "${item.season} $string1 ${item.episode} $string2" +
                        (if (item.note != null) " • " + item.note else "")

            // A missing air date sets empty text, so a recycled row does not keep an earlier date.
            binding.itemScheduleWhen.text = item.airDate ?: ""

            // The style is reapplied on every bind from the resolved state, since a recycled
            // button may still show another item's style.
            togglesViewModel.applyCheckedStyle(binding.itemScheduleFavoriteButton, isToggled(item))

            // Listeners are replaced on each bind so they capture the item shown now, not one
            // bound earlier to this recycled view.
            binding.itemScheduleView.setOnClickListener {
                openSerialClick(item)
            }

            binding.itemScheduleFavoriteButton.setOnClickListener { onToggleClick(item, it) }

            // Only the row flagged isLast drops its divider; every other row shows one.
            binding.divider.visibility = if (item.isLast) View.GONE else View.VISIBLE
        }
    }

    class TopAppBarViewHolder(private val binding: AppBarTopBinding) : ScheduleViewHolder(binding.root) {
        fun bindTopAppBar(topAppBar: TopAppBar) {
            binding.appBarTopText.setText(topAppBar.title)
            // Old action views are removed first, so rebinding a recycled bar does not stack a
            // second set of actions.
            binding.appBarTopActions.removeAllViews()
            for (action in topAppBar.actions) binding.appBarTopActions.addView(
                ActionViewFactory.createActionView(binding.appBarTopActions, action)
            )
        }
    }

    class ScheduleHeaderViewHolder(private val binding: ScheduleHeaderBinding) : ScheduleViewHolder(binding.root) {
        fun bindHeader(scheduleHeader: ScheduleHeader) {
            binding.itemScheduleHeader.text = scheduleHeader.title
        }
    }
}

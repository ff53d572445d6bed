/*
 * Shows a mixed list of top app bar headers and episode rows in a RecyclerView. getItemViewType
 * maps each item's class to a layout resource id. onCreateViewHolder inflates the binding for that
 * id, and onBindViewHolder casts the item back and fills the holder. Every episode holder shares
 * the view model given to the adapter, which it asks about and updates for each episode's watched
 * state.
 */
package app.oblevex

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.AppBarTopBinding
import app.binding.EpisodeItemBinding
import model.TopAppBar
import model.Episode
import app.util.ActionViewFactory
import util.loadImage
import app.viewmodel.WatchStateViewModel
import com.google.android.material.button.MaterialButton
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R

class OblevexAdapter(togglesViewModel: WatchStateViewModel) :
    ListAdapter<Any, OblevexAdapter.ViewHolder>(OblevexDiffCallback) {

    /**
     * Passed to each EpisodeHolder, so all rows read and write watched state in one place.
     */
    private val viewModel = togglesViewModel

    /** -------- ViewHolder -------- **/
    open class ViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        class TopAppBarHolder(
            private val binding: AppBarTopBinding
        ) : ViewHolder(binding.root) {

            fun bind(topAppBar: TopAppBar) {
                binding.appBarTopText.setText(topAppBar.title)

                // Holders are reused, so the old action views are removed before one view per
                // action is added. Without this step a rebind would stack the actions twice.
                binding.appBarTopActions.removeAllViews()

                topAppBar.actions.forEach { action ->
                    binding.appBarTopActions.addView(
                        ActionViewFactory.createActionView(binding.appBarTopActions, action)
                    )
                }
            }
        }

        class EpisodeHolder(
            private val togglesViewModel: WatchStateViewModel,
            private val binding: EpisodeItemBinding
        ) : ViewHolder(binding.root) {

            private fun onCommentsClick(episode: Episode, view: View) {
                MainActivity.openLink(episode.link)
            }

            /**
             * The view model's stored state wins. The episode's own isViewed applies only when the
             * view model returns null.
             */
            private fun isWatched(episode: Episode): Boolean =
                togglesViewModel.isEpisodeWatched(
                    episode.id, episode.season, episode.episode
                ) ?: episode.isViewed

            private fun onWatchButtonClick(episode: Episode, view: View) {
                // The target is the opposite of what the row shows now: a row shown as watched
                // asks to become unwatched.
                val isWatched = !isWatched(episode)

                togglesViewModel.toggleEpisodeWatched(
                    view as MaterialButton,
                    episode.id, episode.season, episode.episode,
                    isWatched
                )
                {
                    // Recording the new state makes isWatched return it on the next click or bind,
                    // instead of falling back to isViewed. The button style is then updated to
                    // match.
                    togglesViewModel.setEpisodeWatched(
                        episode.id, episode.season, episode.episode, isWatched
                    )
                    togglesViewModel.applyCheckedStyle(view as MaterialButton, isWatched)
                }
            }

            @SuppressLint("SetTextI18n")
            fun bind(episode: Episode) {
                val resources = binding.root.resources

                // The callback below sets the image only for a non-null bitmap of the image this
                // bind asked for (the tag). Clearing it first stops a reused holder from showing
                // its earlier item's image.
                binding.itemEpisodeImg.apply {
                    setImageURI(null)
                    invalidate()
                    tag = episode.img
                }

                loadImage(binding.root.context, episode.img) {
                    if (it != null && binding.itemEpisodeImg.tag == episode.img) {
                        binding.itemEpisodeImg.setImageBitmap(it)
                        binding.itemEpisodeImg.invalidate()
                    }
                }

                val season = resources.getString(R.string.season)
                val episodeLabel = resources.getString(R.string.episode)

                binding.apply {
                    itemEpisodeSerialNameRu.setText(episode.nameRu)
                    itemEpisodeSerialNameEn.setText(episode.nameEn)
                    itemEpisodeNameRu.setText(episode.episodeNameRu)
                    itemEpisodeNameEn.setText(episode.episodeNameEn)

                    // Reads e.g. "2 <season> 5 <episode> • date". The separator and date
                    // appear only when date is non-null.
                    itemEpisodeInfo.setText(
                        "${episode.season} $season " +
                                "${episode.episode} $episodeLabel" +
                                (if (episode.date != null) " \u2022 ${episode.date}" else "")
                    )

                    // A null count is shown as 0.
                    itemEpisodeCommentsText.setText((episode.comments ?: 0).toString())

                    // A null, zero or negative rating displays "0", while 7.5f displays "7.5".
                    itemEpisodeRatingText.setText(
                        if (episode.rating != null && episode.rating!! > 0f)
                            episode.rating.toString()
                        else "0"
                    )

                    // watched
                    togglesViewModel.applyCheckedStyle(
                        itemEpisodeWatchButton,
                        isWatched(episode)
                    )

                    // clicks
                    itemEpisodeView.setOnClickListener { onCommentsClick(episode, it) }
                    // Listeners are set again on every bind so each closure holds the episode now
                    // in this holder. The watch style above is reapplied for the same reason.
                    itemEpisodeWatchButton.setOnClickListener { onWatchButtonClick(episode, it) }

                    // divider
                    divider.visibility = if (episode.isLast) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /** -------- Create -------- **/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The view type is the layout id from getItemViewType, and any other value throws.
        return when (viewType) {
            R.layout.app_bar_top -> {
                val binding = AppBarTopBinding.inflate(inflater, parent, false)
                ViewHolder.TopAppBarHolder(binding)
            }

            R.layout.item_episode -> {
                val binding = EpisodeItemBinding.inflate(inflater, parent, false)
                ViewHolder.EpisodeHolder(viewModel, binding)
            }

            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    /** -------- Bind -------- **/
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the two holder subclasses are created, each with the view type of the item at that
        // position, so each cast matches its holder.
        when (holder) {
            is ViewHolder.TopAppBarHolder -> holder.bind(getItem(position) as TopAppBar)
            is ViewHolder.EpisodeHolder -> holder.bind(getItem(position) as Episode)
        }
    }

    /** -------- Data Type -------- **/
    override fun getItemViewType(position: Int): Int {
        // Using the layout id as the view type lets onCreateViewHolder pick the binding directly.
        // An item of any other class throws here.
        return when (val item = getItem(position)) {
            is TopAppBar -> R.layout.app_bar_top
            is Episode -> R.layout.item_episode
            else -> throw IllegalStateException("Unknown type: ${item.javaClass.simpleName}")
        }
    }

}

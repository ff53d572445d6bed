/*
 * Shows a mixed list in a RecyclerView: one header bar built from a TopAppBar, followed by Serial
 * rows. getItemViewType maps each item's class to a layout id. onCreateViewHolder uses that id to
 * inflate the matching binding and holder, and onBindViewHolder casts the item back to the type
 * that holder expects. Serial rows share the WatchStateViewModel given to the adapter, which holds
 * favorite overrides and applies the button tint, so a favorite toggled in a row keeps its state
 * when the row is rebound. ItemDiffCallback.INSTANCE decides how list updates are diffed.
 */
package app.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.Serial
import com.google.android.material.button.MaterialButton
import app.binding.AppBarTopBinding
import app.binding.SerialItemBinding
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import model.TopAppBar
import app.util.ActionViewFactory
import util.loadImage

/**
 * Items are typed Any, but only TopAppBar and Serial can be shown; any other item makes
 * getItemViewType throw.
 */
class SerialsAdapter(
    private val togglesViewModel: WatchStateViewModel
) : ListAdapter<Any, SerialsAdapter.BaseViewHolder>(ItemDiffCallback.INSTANCE) {

    /**
     * Open so both holders share one type, which the adapter's type parameter and
     * onBindViewHolder's when rely on; it adds no behavior of its own.
     */
    open class BaseViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        class TopAppBarViewHolder(
            private val binding: AppBarTopBinding
        ) : BaseViewHolder(binding.root) {

            fun bindTopAppBar(topAppBar: TopAppBar) {
                binding.appBarTopText.text = topAppBar.title
                // A recycled header may already hold action views from an earlier bind, so they
                // are removed before adding; without this the actions would pile up on each
                // rebind.
                binding.appBarTopActions.removeAllViews()

                topAppBar.actions.forEach { actionModel ->
                    val actionView =
                        ActionViewFactory.createActionView(
                            root = binding.appBarTopActions,
                            actionModel = actionModel
                        )
                    binding.appBarTopActions.addView(actionView)
                }
            }
        }

        class SerialViewHolder(
            private val togglesViewModel: WatchStateViewModel,
            private val binding: SerialItemBinding
        ) : BaseViewHolder(binding.root) {

            /**
             * The view model's value wins when it is not null, so a toggle made after loading
             * overrides the server flag; for example, isFavorite true with a stored false shows as
             * not favorite.
             */
            private fun isToggled(serial: Serial): Boolean =
                togglesViewModel.isFavorite(serial.id) ?: serial.isFavorite

            private fun onToggleClick(serial: Serial, view: View) {
                // The new value flips the state the row currently shows, override included, not
                // just the serial's own flag.
                val newValue = !isToggled(serial)
                // The listener is set only on itemSerialFavoriteButton, which bind also passes to
                // applyCheckedTint as a MaterialButton.
                val button = view as MaterialButton

                // The stored override and the tint change only inside this callback, so when they
                // change is decided by toggleFavorite.
                togglesViewModel.toggleFavorite(button, serial.id, newValue) {
                    togglesViewModel.setFavorite(serial.id, newValue)
                    togglesViewModel.applyCheckedTint(button, newValue)
                }
            }

            private fun openSerialClick(serial: Serial, view: View) {
                // Opens the serial screen by alias, not by id.
                MainActivity.openSerial(serial.alias)
            }

            fun bind(serial: Serial) {
                val context = binding.root.context
                val resources = binding.root.resources

                // Clears the image a recycled view showed for an earlier serial. If the loaded
                // bitmap is null, the view stays empty. The tag names the image this bind asked
                // for, so a late bitmap from an earlier bind is not shown.
                binding.itemSerialImg.setImageURI(null)
                binding.itemSerialImg.invalidate()
                binding.itemSerialImg.tag = serial.img

                loadImage(context, serial.img) { bitmap ->
                    if (bitmap != null && binding.itemSerialImg.tag == serial.img) {
                        binding.itemSerialImg.setImageBitmap(bitmap)
                        binding.itemSerialImg.invalidate()
                    }
                }

                binding.itemSerialNameRu.text = serial.nameRu
                binding.itemSerialNameEn.text = serial.nameEn
                binding.itemSerialDetailsStatus.text =
                    serial.status?.let { "${resources.getString(R.string.status_colon)} $it" }.orEmpty()
                binding.itemSerialDetailsYear.text =
                    serial.date?.let { "${resources.getString(R.string.release_year_colon)} $it" }.orEmpty()
                binding.itemSerialDetailsChannel.text =
                    serial.channels?.let { "${resources.getString(R.string.channel_colon)} $it" }.orEmpty()
                binding.itemSerialDetailsGenre.text =
                    serial.genres?.let { "${resources.getString(R.string.genre_colon)} $it" }.orEmpty()

                binding.itemSerialRatingText.text =
                    if (serial.rating != null && serial.rating!! > 0F) serial.rating.toString() else "0"

                // Applied on every bind, because a recycled button keeps the tint of the serial it
                // showed before.
                togglesViewModel.applyCheckedTint(
                    binding.itemSerialFavoriteButton,
                    isToggled(serial)
                )

                // Listeners are set again on each bind so they capture this row's serial, not one
                // from an earlier bind.
                binding.itemSerialView.setOnClickListener { view ->
                    openSerialClick(serial, view)
                }

                binding.itemSerialFavoriteButton.setOnClickListener { view ->
                    onToggleClick(serial, view)
                }

                // The divider is hidden under the last serial of the list
                binding.divider.visibility = if (serial.doNotDisplay) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * viewType is the layout resource id returned by getItemViewType, so each branch matches one
     * item class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            R.layout.app_bar_top -> {
                val binding = AppBarTopBinding.inflate(inflater, parent, false)
                BaseViewHolder.TopAppBarViewHolder(binding)
            }
            R.layout.item_serial -> {
                val binding = SerialItemBinding.inflate(inflater, parent, false)
                BaseViewHolder.SerialViewHolder(togglesViewModel, binding)
            }
            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The casts hold because the holder was created from the view type of the item at this
        // same position.
        when (holder) {
            is BaseViewHolder.SerialViewHolder -> holder.bind(getItem(position) as Serial)
            is BaseViewHolder.TopAppBarViewHolder -> holder.bindTopAppBar(getItem(position) as TopAppBar)
        }
    }

    /**
     * The item's class picks the layout; an unknown class fails with IllegalStateException from
     * error().
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is TopAppBar -> R.layout.app_bar_top
            is Serial -> R.layout.item_serial
            else -> error("Unknown type: ${item::class.java.simpleName}")
        }
    }
}

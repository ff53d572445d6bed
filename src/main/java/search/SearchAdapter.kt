/*
 * Shows search results and section headers as rows of one RecyclerView list. getItemViewType maps
 * each element's class to a layout id, onCreateViewHolder inflates the matching binding for that
 * id, and onBindViewHolder fills only result rows, so header rows get no data. A result row clears
 * and then loads its poster asynchronously, sets its two titles, and on tap hides the keyboard and
 * then navigates to the result's link.
 */
package search

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchHeaderBinding
import app.binding.SearchItemBinding
import util.hideKeyboard
import util.loadImage
import util.runDelayed
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import model.SearchHeader
import model.SearchItem

/**
 * Elements are typed Any, so an element that is neither SearchItem nor SearchHeader makes
 * getItemViewType throw.
 */
class SearchAdapter : ListAdapter<Any, SearchAdapter.SearchViewHolder>(SearchItemDiffCallback) {

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        // The cast holds because ItemViewHolder is only created for item_search, which only
        // SearchItem elements map to.
        if (holder is SearchViewHolder.ItemViewHolder) holder.bind(getItem(position) as SearchItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val from = LayoutInflater.from(parent.context)

        // viewType is the layout id returned by getItemViewType, so a new row kind needs a branch
        // in both functions.
        return when (viewType) {
            R.layout.item_search -> {
                SearchViewHolder.ItemViewHolder(SearchItemBinding.inflate(from, parent, false))
            }
            R.layout.item_search_header -> {
                SearchViewHolder.HeaderViewHolder(SearchHeaderBinding.inflate(from, parent, false))
            }
            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    /**
     * Using the layout resource id as the view type keeps the types distinct without a separate
     * set of constants.
     */
    override fun getItemViewType(position: Int) = when (val item = getItem(position)) {
        is SearchItem -> R.layout.item_search
        is SearchHeader -> R.layout.item_search_header
        else -> throw IllegalStateException("Unknown type: ${item.javaClass.simpleName}")
    }

    open class SearchViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        class HeaderViewHolder(binding: SearchHeaderBinding) : SearchViewHolder(binding.root)

        class ItemViewHolder(private val binding: SearchItemBinding) : SearchViewHolder(binding.root) {

            fun bind(item: SearchItem) {
                // Clears the previous poster first, because holders are recycled and the bitmap
                // arrives asynchronously; otherwise the old item's image would show until the new
                // one loads. The tag keeps a late bitmap of an earlier item off this row.
                binding.itemSearchImg.setImageURI(null)
                binding.itemSearchImg.tag = item.posterUrl
                loadImage(binding.root.context, item.posterUrl) { bitmap: Bitmap? ->
                    if (bitmap != null && binding.itemSearchImg.tag == item.posterUrl) {
                        binding.itemSearchImg.setImageBitmap(bitmap)
                        binding.itemSearchImg.invalidate()
                    }
                }
                binding.itemSearchNameRu.text = item.title
                binding.itemSearchNameEn.text = item.subtitle
                // The listener is set again on each bind, so a recycled row navigates to its
                // current item's link, not an earlier one.
                binding.root.setOnClickListener {
                    binding.root.context.hideKeyboard()
                    // Open the entry shortly after the keyboard starts hiding
                    runDelayed(200L) { MainActivity.navigateTo(item.link) }
                }
            }
        }
    }
}

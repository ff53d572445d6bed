/*
 * Shows the list from OblevexViewModel's items in a RecyclerView with pull-to-refresh, an empty
 * state and a filter bottom sheet. The items LiveData switches between the list and the empty
 * state, and the loading LiveData dims the list and drives the spinner. Reaching the bottom while
 * idle calls loadNextPage. Pull-to-refresh, dismissing the sheet after a filter change, and reset
 * all call reload through stopRefreshing. The sheet's buttons are built from the "types" array of
 * getFilter(), and a click stores the selected type and sets filterChanged, which the dismiss
 * handler reads.
 */
package dev.pelberio.lostfilm.ui.oblevex

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import app.binding.FragmentOblevexBinding
import model.Episode
import app.oblevex.OblevexAdapter
import app.oblevex.OblevexViewModel
import app.util.StatusBarHelper
import util.runDelayed
import util.smoothScroll
import app.viewmodel.WatchStateViewModel
import ui.bottomsheet.BottomSheetFragment
import org.json.JSONObject

class OblevexFragment : Fragment() {

    private val filterViewModel: OblevexViewModel by activityViewModels()
    private val oblevexViewModel: WatchStateViewModel by activityViewModels()

    /**
     * Set to null in onDestroyView, and callbacks delayed by runDelayed can run after that, so
     * every view access goes through safe calls.
     */
    private var binding: FragmentOblevexBinding? = null

    /**
     * Assigned in onViewCreated; every inflate call for the filter sheet uses it, so the sheet
     * must not be built before the view exists.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Null until openFilterSheet runs; the helpers that use `!!` on it rely on showFilterSheet
     * having checked it first.
     */
    private var filterSheet: BottomSheetFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOblevexBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inflater = view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val adapter = OblevexAdapter(oblevexViewModel)
        binding?.oblevexList?.adapter = adapter

        val padding = StatusBarHelper.getStatusBarHeight(view.context)
        binding?.oblevexList?.let {
            it.setPadding(it.paddingLeft, padding, it.paddingRight, it.paddingBottom)
        }
        binding?.oblevexEmptyState?.let {
            it.setPadding(it.paddingLeft, padding, it.paddingRight, it.paddingBottom)
        }

        MainActivity.setNavigationVisible(true)

        // Requires items to already hold a value when the view is created; a null value throws
        // here.
        val items = filterViewModel.items.value!!
        adapter.submitList(
            items.ifEmpty {
                listOf(filterViewModel.buildTopAppBar())
            }
        )

        // When the last item is not an episode, no episodes are loaded yet, so a reload starts.
        if (items.lastOrNull() !is Episode) {
            stopRefreshing()
        }

        binding?.refreshLayout?.setProgressViewOffset(
            false,
            -80,
            StatusBarHelper.getStatusBarHeight(view.context) * 2
        )

        binding?.refreshLayout?.setOnRefreshListener { stopRefreshing() }

        // Load the next page once the list has been scrolled to the bottom
        binding?.oblevexList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only at the bottom edge; loading must be exactly
                // false, so a null loading value does not trigger a page load.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && filterViewModel.loading.value == false) {
                    registerLoadCallback()
                }
            }
        })

        filterViewModel.items.observe(
            viewLifecycleOwner
        ) { episodes ->
            if (episodes.lastOrNull() !is Episode
                && filterViewModel.loading.value != true
            ) {
                binding?.oblevexList?.visibility = View.GONE
                binding?.oblevexEmptyState?.visibility = View.VISIBLE
                binding?.oblevexEmptyStateText?.setText(R.string.message_empty_oblevex)
            } else {
                binding?.oblevexList?.visibility = View.VISIBLE
                binding?.oblevexEmptyState?.visibility = View.GONE
                adapter.submitList(episodes)
            }
        }

        filterViewModel.loading.observe(
            viewLifecycleOwner
        ) { loading ->
            binding?.oblevexList?.alpha = if (loading) 0.38f else 1f
            // The read of binding happens when the delayed block runs, so a destroyed view simply
            // skips the update.
            runDelayed(100) { binding?.refreshLayout?.isRefreshing = loading }
        }

        filterViewModel.refreshing.observe(
            viewLifecycleOwner
        ) {
            // The refreshing value itself is ignored; any change only re-evaluates whether the
            // reset button shows.
            updateFilterIndicator()
        }

        // On Android 13 and later, POST_NOTIFICATIONS must be requested at runtime; the request
        // goes through MainActivity.activity with request code 101.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(view.context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                MainActivity.activity!!,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                101
            )
        }
    }

    fun openFilterSheet() {
        // onSuccess fills the sheet first, then calls onLoaded after 100 ms.
        filterSheet = MainActivity.showBottomSheet(
            R.string.filters,
            onSuccess = {
                showFilterSheet()
                runDelayed(100) { filterSheet?.onLoaded() }
            },
            // Reload only when a filter was picked while the sheet was open
            onDismiss = {
                if (filterViewModel.filterChanged) {
                    filterViewModel.filterChanged = false
                    stopRefreshing()
                }
            },
            onReset = { resetFilters() },
            showReset = true
        )
    }

    /**
     * Despite its name, this starts a reload; its completion callback only hides the
     * pull-to-refresh spinner.
     */
    private fun stopRefreshing() {
        filterViewModel.reload(
            {
                binding?.refreshLayout?.isRefreshing = false
            }
        )
    }

    private fun resetFilters() {
        filterViewModel.setSelectedType(null)
        // Clearing the flag before dismiss means the onDismiss handler, if dismiss runs it, does
        // not start a second reload; the single reload comes from the last line.
        filterViewModel.filterChanged = false
        if (filterSheet != null) {
            filterSheet!!.dismiss()
        }
        stopRefreshing()
    }

    private fun registerLoadCallback() {
        filterViewModel.loadNextPage { changed ->
            if (changed) {
                // changed = true scrolls 150 px after 100 ms so the newly appended rows come into
                // view.
                runDelayed(100) { binding?.oblevexList?.smoothScrollBy(0, 150) }
            }
        }
    }

    private fun showFilterSheet() {
        // Building content into a sheet that is not attached would fail, so the method returns
        // early.
        if (filterSheet == null || !filterSheet!!.isAdded) {
            return
        }

        val filter = filterViewModel.getFilter()
        if (filter == null) {
            filterSheet?.dismiss() // No data = Close widget
            return
        }

        // The order matters: renderFilterButtons finds its container by R.id.filterSectionButtons,
        // so that container must be added before the call.
        val context = filterSheet!!.content
        context.addView(createSubtitleView(R.string.showBy))
        context.addView(createButtonsContainer())
        renderFilterButtons(filter)
        updateFilterIndicator()
    }

    private fun renderFilterButtons(filter: JSONObject?) {
        // optJSONArray yields null when "types" is absent or not an array, and then no buttons are
        // drawn.
        val types = if (filter != null && !filter.isNull("types")) filter.optJSONArray("types") else null
        val container: FlexboxLayout =
            filterSheet!!.content.findViewById(R.id.filterSectionButtons)

        // Clearing first lets a click re-render the same container without duplicating buttons.
        container.removeAllViews()

        if (types != null) {
            // Each entry must hold string "label" and "value"; getString throws JSONException when
            // either is missing.
            for (i in 0..<types.length()) {
                val item = types.getJSONObject(i)
                container.addView(
                    createFilterButton(
                        item.getString("label"), item.getString("value"), i
                    )
                )
            }
        }
    }

    private fun createFilterButton(label: String, value: String, index: Int): MaterialButton {
        // A null selected type compares as "oblevex", so with nothing selected the entry whose
        // value is "oblevex" is drawn active.
        val button = inflater.inflate(
            if ((filterViewModel.getSelectedType() ?: "oblevex") == value)
                R.layout.filter_button_active else
                    R.layout.filter_button,
            filterSheet!!.content, false
        ) as MaterialButton
        button.text = label
        button.setOnClickListener {
            val filter = filterViewModel.getFilter()
            // Index 0 always maps to null whatever its value: tapping the first button clears the
            // selection, while tapping the one at index 2 stores its value.
            filterViewModel.setSelectedType(if (index == 0) null else value)
            filterViewModel.filterChanged = true
            // Redraws all buttons so the active layout moves to the tapped one.
            renderFilterButtons(filter)
        }
        return button
    }

    private fun updateFilterIndicator() {
        // The reset action is offered only while a type is selected.
        val showReset = filterViewModel.getSelectedType() != null
        filterSheet?.setShowReset(showReset)
    }

    private fun createButtonsContainer(): FlexboxLayout {
        // Passing the parent with attachToRoot false gives correct layout params; showFilterSheet
        // attaches the view itself.
        return inflater.inflate(
            R.layout.filter_section_buttons,
            filterSheet!!.content, false
        ) as FlexboxLayout
    }

    private fun createSubtitleView(textRes: Int): View {
        val subtitleView = inflater.inflate(
            R.layout.filter_subtitle,
            filterSheet!!.content, false
        ) as View
        subtitleView.findViewById<TextView>(R.id.filterSubtitle).setText(textRes)
        return subtitleView
    }

    fun scrollToTop() {
        binding?.oblevexList?.smoothScroll(0)
    }
}

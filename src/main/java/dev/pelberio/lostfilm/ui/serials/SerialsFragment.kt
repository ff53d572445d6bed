/*
 * Shows a paged list of serials held in an activity-scoped view model, plus a bottom-sheet filter
 * form built from filter parameters that are fetched once and then cached in that same view model.
 * onViewCreated wires the adapter and scroll paging, seeds the list from cached items, applies any
 * single filter passed in the arguments, and observes the items, loading and needs-reload state.
 * Each filter control writes its value to the view model and raises the needs-reload flag. The
 * list is refetched when the sheet is dismissed with that flag set, or on reset. The view builders
 * read the inflater field and filterSheet!!.content, so they work only after onViewCreated has run
 * and while a sheet exists.
 */
package dev.pelberio.lostfilm.ui.serials

import android.content.Context
import android.os.Bundle
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.binding.SerialsFragmentBinding
import com.android.volley.Request
import ui.bottomsheet.BottomSheetFragment
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import model.Serial
import org.json.JSONArray
import org.json.JSONObject
import app.util.StatusBarHelper
import util.expand
import util.runDelayed
import util.smoothScroll
import app.viewmodel.SerialsAdapter
import app.viewmodel.SerialsViewModel
import app.viewmodel.WatchStateViewModel

class SerialsFragment : Fragment() {

    /**
     * Activity-scoped, so it outlives this fragment's view. It is only handed to the adapter.
     */
    private val serialsViewModel by activityViewModels<WatchStateViewModel>()

    /**
     * Holds the list items, the loading flag, every filter value and the cached filter parameters.
     * Because it is activity-scoped, a recreated view gets its previous list back instead of
     * starting empty.
     */
    private val filterViewModel by activityViewModels<SerialsViewModel>()

    /**
     * Nulled in onDestroyView, which is why every callback and delayed block reaches views through
     * safe calls.
     */
    private var binding: SerialsFragmentBinding? = null
    /**
     * Assigned by showFilterSheet. Every create* builder dereferences it with !!, so they must
     * only run while a sheet exists.
     */
    private var filterSheet: BottomSheetFragment? = null
    /**
     * Assigned in onViewCreated. Any builder that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inflater: LayoutInflater

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SerialsFragmentBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Delayed blocks (runDelayed) and view model callbacks that fire after this see null and
        // touch no views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inflater = view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val adapter = SerialsAdapter(serialsViewModel)
        binding?.list?.adapter = adapter

        // The list and the empty state get a top padding equal to the status bar height so their
        // first content is not drawn under it; the other paddings are kept.
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(view.context)
        binding?.list?.apply {
            setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom)
        }
        binding?.emptyState?.apply {
            setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom)
        }
        MainActivity.setNavigationVisible(true)

        // Assumes the view model always holds a non-null list; a null value throws here.
        val items = filterViewModel.getItems().value!!
        // With no cached items, a single top app bar item is shown, so the header appears before
        // any data arrives.
        adapter.submitList(if (items.isEmpty()) listOf(filterViewModel.createTopAppBar()) else items)

        // The filterBy argument selects one filter, and filterByValue is applied as its only
        // value. Example: "genres" with 5 clears everything, sets genres to [5] and does one
        // reload. An unrecognised name leaves all filters cleared.
        val filterBy = arguments?.getString("filterBy")
        if (filterBy != null) {
            // Passes false so the filters are cleared without a fetch; reloadSerials below then
            // runs once with the new filter.
            resetFilters(false)

            arguments?.getInt("filterByValue")?.let { value ->
                val list = listOf(value)
                when (filterBy) {
                    "genres" -> filterViewModel.setGenres(list)
                    "categories" -> filterViewModel.setCategories(list)
                    "channels" -> filterViewModel.setChannels(list)
                }
            }

            reloadSerials()

            // Cleared so that a later view recreation does not reapply the argument and overwrite
            // the filters the user chose since.
            arguments?.clear()
        } else if (items.getOrNull(1) !is Serial) {
            reloadSerials()
        }

        binding?.swipeRefreshLayout?.apply {
            // The spinner starts at -80 and rests at twice the status bar height, so it appears
            // below the status bar inset.
            setProgressViewOffset(
                false,
                -80,
                2 * StatusBarHelper.getStatusBarHeight(view.context)
            )
        }
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            reloadSerials()
        }
        binding?.list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Load the next page once the list is scrolled to the bottom and nothing is loading
                if (!recyclerView.canScrollVertically(1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && filterViewModel.getLoading().value == false
                ) {
                    loadMoreSerials()
                }
            }
        })
        // Index 1 again tells loaded serials apart from the header-only list.
        filterViewModel.getItems().observe(viewLifecycleOwner) { itemsList ->
            when {
                // The empty state shows only when there is no Serial and nothing is loading.
                // During a load the list stays visible and is dimmed by the loading observer.
                itemsList.getOrNull(1) !is Serial && filterViewModel.getLoading().value != true -> {
                    if (!filterViewModel.getLoading().value!!) {
                        binding?.list?.visibility = View.GONE
                        binding?.emptyState?.apply {
                            visibility = View.VISIBLE
                        }
                        binding?.emptyStateText?.setText(R.string.message_empty_serials)
                    }
                }

                else -> {
                    binding?.list?.visibility = View.VISIBLE
                    binding?.emptyState?.visibility = View.GONE
                    // The list and empty state visibility are flipped back here, because an
                    // earlier empty result may have hidden the list.
                    adapter.submitList(itemsList)
                }
            }
        }

        // While loading, the list is drawn at 0.38 alpha. The refresh indicator follows 100 ms
        // later through a safe call, so it does nothing if the view is gone by then.
        filterViewModel.getLoading().observe(viewLifecycleOwner) { isLoading ->
            binding?.list?.alpha = if (isLoading) 0.38f else 1.0f
            runDelayed(100) {
                binding?.swipeRefreshLayout?.isRefreshing = isLoading
            }
        }

        // Any change to the needs-reload flag re-evaluates whether the sheet's reset action is
        // shown.
        filterViewModel.getNeedsReload().observe(viewLifecycleOwner) {
            updateFilterBadge()
        }
    }

    /**
     * Public so the host can scroll the list back up.
     */
    fun scrollToTop() {
        binding?.list?.smoothScroll(0)
    }

    private fun reloadSerials() {
        // The completion callback stops the swipe indicator whether the refresh was started by a
        // swipe or by code.
        filterViewModel.refresh {
            binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }

    private fun loadMoreSerials() {
        // When a page was added, the list is nudged down 150 px after 100 ms to bring the new rows
        // into view. Nothing moves when loaded is false.
        filterViewModel.loadNextPage { loaded ->
            if (loaded) {
                runDelayed(100) {
                    binding?.list?.smoothScrollBy(0, 150)
                }
            }
        }
    }

    /**
     * A missing "categories" key or a JSON null yields an empty array, so no checkboxes are added.
     * The section is pre-expanded when categories are already selected.
     */
    private fun addCategoryFilters(params: JSONObject?, sectionFilterType: LinearLayout) {
        if (params == null) return
        val categories = (if (params.isNull("categories")) null else params.optJSONArray("categories")) ?: JSONArray()
        // The lambdas of all checkboxes in this section share this one variable. Each click
        // replaces it and stores the whole list. Example: [2], then clicking 5 gives [2, 5], then
        // clicking 2 gives [5].
        var checked = filterViewModel.getCategories() ?: listOf()
        val content = sectionFilterType.findViewById<LinearLayout>(R.id.filterSectionContent)
        if (filterViewModel.getCategories()!!.isNotEmpty()) {
            expandFilterSection(sectionFilterType)
            content.visibility = View.VISIBLE
        }
        for (i in 0 until categories.length()) {
            val (label, value) = categories.parseLabelValue(i)
            content.addView(
                createFilterCheckbox(
                    label,
                    checked.contains(value)
                ) {
                    checked = if (checked.contains(value)) {
                        checked.minus(value)
                    } else {
                        checked.plus(value)
                    }
                    filterViewModel.setCategories(checked)
                    filterViewModel.setNeedsReload(true)
                }
            )
        }
    }

    /**
     * Same pattern as the category filters, applied to the "channels" array and the channel
     * selection.
     */
    private fun addChannelFilters(params: JSONObject?, sectionFilterType: LinearLayout) {
        if (params == null) return
        val channels = (if (params.isNull("channels")) null else params.optJSONArray("channels")) ?: JSONArray()
        var checked = filterViewModel.getChannels() ?: listOf()
        val content = sectionFilterType.findViewById<LinearLayout>(R.id.filterSectionContent)
        if (filterViewModel.getChannels()!!.isNotEmpty()) {
            expandFilterSection(sectionFilterType)
            content.visibility = View.VISIBLE
        }
        for (i in 0 until channels.length()) {
            val (label, value) = channels.parseLabelValue(i)
            content.addView(
                createFilterCheckbox(
                    label,
                    checked.contains(value)
                ) {
                    checked = if (checked.contains(value)) {
                        checked.minus(value)
                    } else {
                        checked.plus(value)
                    }
                    filterViewModel.setChannels(checked)
                    filterViewModel.setNeedsReload(true)
                }
            )
        }
    }

    /**
     * Same pattern as the category filters, applied to genres. Here the expansion check uses the
     * local checked list.
     */
    private fun addGenreFilters(params: JSONObject?, sectionFilterType: LinearLayout) {
        if (params == null) return
        val genres = (if (params.isNull("genres")) null else params.optJSONArray("genres")) ?: JSONArray()
        var checked = filterViewModel.getGenres() ?: listOf()
        val content = sectionFilterType.findViewById<LinearLayout>(R.id.filterSectionContent)
        if (checked.isNotEmpty()) {
            expandFilterSection(sectionFilterType)
            content.visibility = View.VISIBLE
        }
        for (i in 0 until genres.length()) {
            val (label, value) = genres.parseLabelValue(i)
            content.addView(
                createFilterCheckbox(
                    label,
                    checked.contains(value)
                ) {
                    checked = if (checked.contains(value)) {
                        checked.minus(value)
                    } else {
                        checked.plus(value)
                    }
                    filterViewModel.setGenres(checked)
                    filterViewModel.setNeedsReload(true)
                }
            )
        }
    }

    /**
     * Each radio button's view id is the option's value. Its index is passed as hierarchy, so the
     * first option can stand for "no sort".
     */
    private fun addSortOptions(params: JSONObject?, radioGroup: RadioGroup) {
        if (params == null) return
        val sortOptions = (if (params.isNull("sortBy")) null else params.optJSONArray("sortBy")) ?: JSONArray()
        for (i in 0 until sortOptions.length()) {
            val (label, value) = sortOptions.parseLabelValue(i)
            radioGroup.addView(
                createRadioButton(
                    label,
                    value,
                    hierarchy = i
                )
            )
        }
    }

    /**
     * The button row is cleared and rebuilt on each call, which is how a type click redraws the
     * active button. The row is looked up by id, so it must already be added to the sheet content.
     */
    private fun addTypeButtons(params: JSONObject?) {
        if (params == null) return
        val types = (if (params.isNull("types")) null else params.optJSONArray("types")) ?: JSONArray()
        val flex = filterSheet!!.content.findViewById<FlexboxLayout>(R.id.filterSectionButtons)
        flex.removeAllViews()
        for (i in 0 until types.length()) {
            val (label, value) = types.parseLabelValue(i)
            flex.addView(
                createTypeButton(
                    label,
                    value,
                    hierarchy = i
                )
            )
        }
    }


    /**
     * Same pattern as the category filters, applied to the "years" array and the year selection.
     */
    private fun addYearFilters(params: JSONObject?, sectionEpisodeYear: LinearLayout) {
        if (params == null) return
        val years = (if (params.isNull("years")) null else params.optJSONArray("years")) ?: JSONArray()
        var checked = filterViewModel.getYears() ?: listOf()
        val content = sectionEpisodeYear.findViewById<LinearLayout>(R.id.filterSectionContent)
        if (filterViewModel.getYears()!!.isNotEmpty()) {
            expandFilterSection(sectionEpisodeYear)
            content.visibility = View.VISIBLE
        }
        for (i in 0 until years.length()) {
            val (label, value) = years.parseLabelValue(i)
            content.addView(
                createFilterCheckbox(
                    label,
                    checked.contains(value)
                ) {
                    checked = if (checked.contains(value)) {
                        checked.minus(value)
                    } else {
                        checked.plus(value)
                    }
                    filterViewModel.setYears(checked)
                    filterViewModel.setNeedsReload(true)
                }
            )
        }
    }

    /**
     * The reset action is offered when a type or sort is set, or when any multi-select list is
     * non-empty. Null type and sort count as defaults.
     */
    private fun updateFilterBadge() {
        val showReset = filterViewModel.getType() != null
                || filterViewModel.getSortBy() != null
                || filterViewModel.getGenres()!!.isNotEmpty()
                || filterViewModel.getYears()!!.isNotEmpty()
                || filterViewModel.getChannels()!!.isNotEmpty()
                || filterViewModel.getCategories()!!.isNotEmpty()
        filterSheet?.setShowReset(showReset)
    }

    /**
     * Only the arrow is turned to its expanded angle (180, as the toggle click sets it) here.
     * Callers make the content visible themselves.
     */
    private fun expandFilterSection(section: LinearLayout) {
        val toggle = section.findViewById<ImageView>(R.id.filterToggle)
        toggle.rotationX = 180f
    }

    fun showFilterSheet() {
        // Once parameters are cached, null is passed as the request method, and the form is built
        // from the cached object.
        val cachedFilter = filterViewModel.getRequestParams() != null
        filterSheet = MainActivity.showBottomSheet(
            R.string.filters,
            if (!cachedFilter) Request.Method.GET else null,
            "v1/lostfilm.getSerialsFilter",
            onSuccess = { params ->
                if (!cachedFilter) {
                    // Parameters are stored only after a real fetch. The success payload must be
                    // non-null here, or !! throws.
                    filterViewModel.setRequestParams(params!!)
                }

                buildFilterUi()

                runDelayed(100) {
                    // The sheet's loaded callback is delayed 100 ms after the form is built, and
                    // uses a safe call in case the sheet is gone by then.
                    filterSheet?.onLoaded()
                }
            },
            onError = {
                filterSheet?.onLoadError()
            },
            MainActivity.authManager.getSessionJson(),
            onDismiss = {
                if (filterViewModel.isNeedsReload()) {
                    // The flag is cleared before reloading, so it does not carry over into the
                    // next dismiss.
                    filterViewModel.setNeedsReload(false)
                    reloadSerials()
                }
            },
            onReset = {
                resetFilters()
            }
        )
    }

    /**
     * Restores every filter to its default. It clears needsReload before dismissing the sheet, so
     * a dismiss handler that checks the flag will not start a second reload on top of the one
     * here.
     */
    private fun resetFilters(reloadSerials: Boolean = true) {
        filterViewModel.setType(null)
        filterViewModel.setSortBy(null)
        filterViewModel.setGenres(listOf())
        filterViewModel.setYears(listOf())
        filterViewModel.setChannels(listOf())
        filterViewModel.setCategories(listOf())
        filterViewModel.setNeedsReload(false)

        filterSheet?.dismiss()

        if (reloadSerials) {
            reloadSerials()
        }
    }

    private fun buildFilterUi() {
        // Nothing is built when the sheet is gone or no longer added.
        val filterSheet = filterSheet ?: return
        // This also covers a sheet that was dismissed before its parameters arrived.
        if (!filterSheet.isAdded) return

        val params = filterViewModel.getRequestParams()
        // The sections are inflated first and then added in display order. The add* helpers fill
        // each section only after it is attached, because addTypeButtons finds its row through the
        // sheet content.
        val radioGroup = createRadioGroup()
        val sectionFilterGenre = createFilterSection(R.string.genre)
        val sectionFilterEpisodeYear = createFilterSection(R.string.release_year)
        val sectionFilterEpisodeChannel = createFilterSection(R.string.channel)
        val sectionFilterType = createFilterSection(R.string.type)

        filterSheet.content.apply {
            addView(
                createSubtitle(R.string.showBy)
            )
            addView(createFilterSectionButtons())
            addTypeButtons(params)

            addView(
                createSubtitle(R.string.sortBy)
            )
            addView(radioGroup)
            addSortOptions(
                params,
                radioGroup
            )

            addView(sectionFilterGenre)
            addGenreFilters(
                params,
                sectionFilterGenre
            )

            addView(sectionFilterEpisodeYear)
            addYearFilters(
                params,
                sectionFilterEpisodeYear
            )

            addView(sectionFilterEpisodeChannel)
            addChannelFilters(
                params,
                sectionFilterEpisodeChannel
            )

            addView(sectionFilterType)
            addCategoryFilters(
                params,
                sectionFilterType
            )

            // Run after building so the reset action matches filters restored from the view model.
            updateFilterBadge()
        }
    }

    private fun createSubtitle(@StringRes titleResId: Int): View {
        // Inflated against the sheet content for layout params, but not attached, because the
        // caller adds it.
        return inflater.inflate(R.layout.filter_subtitle, filterSheet!!.content, false).apply {
            findViewById<TextView>(R.id.filterSubtitle).setText(titleResId)
        }
    }

    private fun createRadioGroup(): RadioGroup {
        return inflater.inflate(R.layout.filter_section_radiogroup, filterSheet!!.content, false) as RadioGroup
    }

    private fun createFilterSection(@StringRes titleResId: Int): LinearLayout {
        return (inflater.inflate(R.layout.filter_section, filterSheet!!.content, false) as LinearLayout).apply {
            findViewById<TextView>(R.id.filterSubtitle).setText(titleResId)

            // The arrow angle is chosen from the content visibility before expand() runs: 0 when
            // the content is currently shown, 180 otherwise. The transition animates the arrow
            // change.
            findViewById<LinearLayout>(R.id.filterToggleSection).setOnClickListener {
                it as LinearLayout

                val toggle = it.findViewById<ImageView>(R.id.filterToggle)
                val sectionRoot =  it.parent as LinearLayout
                val content = sectionRoot.findViewById<LinearLayout>(R.id.filterSectionContent)
                TransitionManager.beginDelayedTransition(
                    sectionRoot,
                    TransitionInflater.from(it.context)
                        .inflateTransition(R.transition.arrow_toggle_icon)
                )

                toggle.rotationX = (if (content.isShown) 0f else 180f)
                content.expand()
            }
        }
    }

    /**
     * The index 0 option stores null, which is the default. Example: clicking the option at index
     * 2 with value 7 stores 7, and clicking the first option stores null.
     */
    private fun createRadioButton(text: String, valueId: Int, hierarchy: Int): MaterialRadioButton {
        // Sort option 3 is preselected when none is chosen
        val sortById = filterViewModel.getSortBy() ?: 3
        return (inflater.inflate(R.layout.filter_radio, filterSheet!!.content, false) as MaterialRadioButton).apply {
            id = valueId

            this.text = text
            // The id is the value, so this check, and the clearCheck below, operate on values.
            this.isChecked = sortById == valueId

            setOnClickListener {
                val radioGroup = parent as RadioGroup
                filterViewModel.setSortBy(valueId.takeIf { hierarchy > 0 })
                filterViewModel.setNeedsReload(true)

                // The group's checked state is cleared and only this button is set, so exactly one
                // option shows as checked.
                radioGroup.clearCheck()
                this.isChecked = true
            }
        }
    }

    private fun createFilterSectionButtons(): FlexboxLayout {
        return inflater.inflate(R.layout.filter_section_buttons, filterSheet!!.content, false) as FlexboxLayout
    }

    private fun createTypeButton(text: String, valueId: Int, hierarchy: Int): MaterialButton {
        // A null type is treated as 0 when picking which button is inflated with the active
        // layout.
        val sortById = filterViewModel.getType() ?: 0

        // The active look comes from the inflated layout, not from state. That is why a click
        // rebuilds the whole row instead of restyling this button.
        return (
            inflater.inflate(
                if (sortById == valueId)
                    R.layout.filter_button_active
                else
                    R.layout.filter_button,
                filterSheet!!.content,
                false
            ) as MaterialButton
        ).apply {
            this.text = text

            setOnClickListener {
                // Clicks are ignored until the filter parameters are cached, because the row is
                // rebuilt from them.
                val params = filterViewModel.getRequestParams() ?: return@setOnClickListener

                // As with sort, the button at index 0 stores null.
                filterViewModel.setType(valueId.takeIf { hierarchy > 0 })
                filterViewModel.setNeedsReload(true)

                this@SerialsFragment.addTypeButtons(params)
            }
        }
    }

    private fun createFilterCheckbox(
        text: String,
        isChecked: Boolean,
        onChange: () -> Unit
    ): MaterialCheckBox {
        // The checkbox toggles its own checked state. onChange only updates the selection kept by
        // the caller.
        return (inflater.inflate(R.layout.filter_checkbox, filterSheet!!.content, false) as MaterialCheckBox).apply {
            this.text = text
            this.isChecked = isChecked

            setOnClickListener {
                onChange()
            }
        }
    }

    /**
     * Reads the "label" and "value" entries at index. It throws JSONException when the element is
     * not an object, a key is missing, or value is not an int.
     */
    private fun JSONArray.parseLabelValue(index: Int): Pair<String, Int> {
        return getJSONObject(index).run {
            getString("label") to getInt("value")
        }
    }
}

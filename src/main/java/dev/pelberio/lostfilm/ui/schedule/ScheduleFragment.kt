/*
 * Shows a schedule list fed by activity-scoped view models and builds a bottom-sheet filter UI
 * from JSON filter data. The view binding exists only between onCreateView and onDestroyView, so
 * each view access goes through the nullable binding. onViewCreated submits the current items or a
 * placeholder, starts a load when needed, and then observes items, loading, error and
 * filterChanges to switch between the list and the empty state. The filter sheet writes selections
 * into FilterViewModel and sets hasChanges, and the schedule reloads only on a dismiss with
 * changes or on reset.
 */
package dev.pelberio.lostfilm.ui.schedule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ui.bottomsheet.BottomSheetFragment
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import app.binding.FragmentScheduleBinding
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import model.ScheduleItem
import org.json.JSONArray
import org.json.JSONObject
import schedule.FilterViewModel
import schedule.ScheduleAdapter
import util.getStatusBarHeight
import util.runDelayed
import util.smoothScroll
import app.viewmodel.WatchStateViewModel

class ScheduleFragment: Fragment() {

    private val filterViewModel: FilterViewModel
            by activityViewModels()

    private val scheduleViewModel: WatchStateViewModel
            by activityViewModels()

    /**
     * Holds the sheet returned by showBottomSheet, replaced on each showFilterSheet call; the
     * builders below dereference it with !!, so they must run only while a sheet is set.
     */
    private var filterSheet: BottomSheetFragment? = null
    /**
     * Assigned in onViewCreated; every create helper inflates through it, so none may run before
     * the view is created.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Non-null only between onCreateView and onDestroyView, which is why observers and delayed
     * actions use safe calls.
     */
    private var binding: FragmentScheduleBinding? = null

    fun scrollToTop() {
        binding?.scheduleList?.smoothScroll(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentScheduleBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inflater = view.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        val scheduleAdapter: ScheduleAdapter =
            ScheduleAdapter(scheduleViewModel)

        binding?.scheduleList?.adapter = scheduleAdapter

        val statusBarHeight = getStatusBarHeight(view.context)

        binding?.scheduleList?.updatePadding(top = statusBarHeight)
        binding?.scheduleEmptyState?.updatePadding(top = statusBarHeight)

        MainActivity.setNavigationVisible(true)

        // Items must already hold a value here; a null value throws.
        val filterSchedule = filterViewModel.items.value!!

        // An empty list shows a single placeholder row instead of nothing.
        scheduleAdapter.submitList(
            filterSchedule.ifEmpty
            { listOf(filterViewModel.placeholder) }
        )

        // True for an empty list or when the last element is not a ScheduleItem; for example, a
        // list holding only the placeholder starts a load.
        if (filterSchedule.lastOrNull() !is ScheduleItem) {
            loadSchedule()
        }

        // Forces a reload even when schedule items are already present.
        if (filterViewModel.needsRefresh) {
            loadSchedule()
        }

        // The spinner starts above the top and comes to rest at twice the status bar height; with
        // a 24 px bar it stops at 48 px, below the bar.
        binding?.refreshLayout?.setProgressViewOffset(
            false,
            -80,
            getStatusBarHeight(view.context) * 2
        )

        binding?.refreshLayout?.setOnRefreshListener {
            loadSchedule()
        }

        // The empty message appears only when no ScheduleItem ends the list and no load is
        // running, so during a load the list, possibly just the placeholder, stays visible.
        filterViewModel.items.observe(viewLifecycleOwner) { data ->

            if (data.lastOrNull() !is ScheduleItem &&
                filterViewModel.loading.value != true
            ) {

                binding?.scheduleList?.visibility = View.GONE

                binding?.scheduleEmptyState?.visibility = View.VISIBLE
                binding?.scheduleEmptyStateText
                    ?.setText(R.string.message_empty_schedule)

            } else {
                binding?.scheduleList?.visibility = View.VISIBLE
                binding?.scheduleEmptyState?.visibility = View.GONE

                scheduleAdapter.submitList(data)
            }
        }

        // Dims the list to 0.38 alpha while loading; the refresh spinner follows 100 ms later.
        filterViewModel.loading.observe(viewLifecycleOwner) { data ->
            binding?.scheduleList?.alpha =
                if (data)
                    0.38f
                else 1f

            runDelayed(100L) {
                binding?.refreshLayout?.isRefreshing = data
            }
        }

        // Only a true value switches to the error state; false leaves the views as they are until
        // the items observer shows the list again.
        filterViewModel.error.observe(viewLifecycleOwner) { data ->

            if (data) {
                binding?.scheduleList?.visibility = View.GONE

                binding?.scheduleEmptyState?.visibility = View.VISIBLE
                binding?.scheduleEmptyStateText
                    ?.setText(R.string.message_error_schedule)

                binding?.refreshLayout?.isRefreshing = false
            }
        }

        // Each filter change recomputes whether the reset action is offered.
        filterViewModel.filterChanges
            .observe(viewLifecycleOwner) { data ->
            updateSheetState()
        }
    }

    /**
     * onSuccess builds the sections and calls onLoaded 100 ms later; onDismiss reloads only when a
     * selection changed during this sheet.
     */
    fun showFilterSheet() {

        filterSheet = MainActivity.showBottomSheet(

            resource = R.string.filters,
            onSuccess = { _ ->

                renderFilters()
                runDelayed(100L) {
                    filterSheet?.onLoaded()
                }
            },

            onDismiss = {

                if (filterViewModel.hasChanges) {

                    // Cleared before loading so a later dismiss without new changes does not
                    // reload again.
                    filterViewModel.hasChanges = false

                    loadSchedule()
                }

            },

            onReset = { resetFilters() },
            showReset = true
        )
    }

    private fun renderFilters() {

        // Returns early unless the sheet is added, which also covers a null sheet.
        if (filterSheet?.isAdded != true) return

        val data = filterViewModel.filterData

        // Without filter data, no sections are built and the sheet is dismissed instead.
        if (data == null) {
            filterSheet?.dismiss()
            return
        }

        val languagesSection = createLanguageGroup()
        val content = filterSheet!!.content

        content.addView(createSectionTitle(R.string.showBy))
        // The type section must be in the content before renderTypeButtons, which looks up its
        // FlexboxLayout by id.
        content.addView(createTypeSection())

        renderTypeButtons(data)

        content.addView(createSectionTitle(R.string.release_date_lang))
        content.addView(languagesSection)

        addLanguageRadios(data, languagesSection)
        // Sets the reset action's visibility for the selections already stored.
        updateSheetState()
    }

    private fun createSectionTitle(titleRes: Int): View {
        val title = inflater.inflate(
            R.layout.filter_subtitle,
            filterSheet!!.content,
            false
        )

        title.findViewById<TextView>(
            R.id.filterSubtitle
        ).setText(titleRes)

        return title
    }

    private fun createLanguageGroup(): RadioGroup {
        return inflater.inflate(
            R.layout.filter_section_radiogroup,
            filterSheet!!.content,
            false
        ) as RadioGroup
    }

    /**
     * A missing or null "languages" key adds no radios.
     */
    private fun addLanguageRadios(data: JSONObject,
                                  group: LinearLayout) {
        val list = if (!
            data.isNull("languages")
        ) data.optJSONArray(
            "languages"
        ) else
            null

        if (list != null) {

            for (index in 0 until list.length()) {

                val ( label, value ) =
                    parseLabelValue(list, index)
                    group.addView(
                        createLanguageRadio(label, value, index)
                    )
            }
        }
    }

    private fun createLanguageRadio(label: String,
                                    value: Int,
                                    index: Int): MaterialRadioButton {

        // With no language stored, the radio whose value is 0 is checked.
        val selectedLang = filterViewModel
            .selectedLanguage ?: 0

        val filterRadio: MaterialRadioButton =

            inflater.inflate(
                R.layout.filter_radio,
                filterSheet!!.content,
                false
            ) as MaterialRadioButton

        // The view id is the entry's value, so entries must have distinct values within the group.
        filterRadio.id = value
        filterRadio.text = label

        filterRadio.isChecked = (value == selectedLang)

        filterRadio.setOnClickListener {
            onLanguageRadioClick(
                filterRadio,
                index,
                value
            )
        }

        return filterRadio
    }

    private fun onLanguageRadioClick(
        filterRadio: MaterialRadioButton,
        index: Int,
        value: Int
    ) {

        val group = filterRadio
            .parent as RadioGroup

        // The first entry always stores null, whatever its value, so picking it clears the
        // language filter.
        filterViewModel.selectedLanguage =
            if (index == 0) null else value

        filterViewModel.hasChanges = true

        // Clears the group and then checks the clicked radio, so exactly one radio stays checked.
        group.clearCheck()

        filterRadio.isChecked = true
    }

    private fun createTypeSection(): FlexboxLayout {
        return inflater.inflate(
            R.layout.filter_section_buttons,
            filterSheet!!.content,
            false
        ) as FlexboxLayout
    }

    /**
     * Removes and rebuilds every button on each call, so the active style always matches the
     * current selectedType.
     */
    private fun renderTypeButtons(data: JSONObject?) {
        val list: JSONArray? =

            if (data != null
                && !data.isNull("types")
            ) data.optJSONArray("types") else null

        val buttons = filterSheet!!
            .content.findViewById<FlexboxLayout>(
                R.id.filterSectionButtons
            )

        buttons.removeAllViews()

        if (list != null) {

            for (index in 0 until list.length()) {

                val (label, value) =
                    parseLabelValue(list, index)

                buttons.addView(
                    createTypeButton(label, value, index))
            }
        }
    }

    private fun createTypeButton(label: String,
                                 value: Int,
                                 index: Int) : MaterialButton {

        val selectedType = filterViewModel
            .selectedType ?: 0

        // The style is picked by layout; with no type stored (treated as 0), the button with value
        // 0 gets the active layout.
        val filterRes: Int =

            if (selectedType == value)
                R.layout.filter_button_active
            else
                R.layout.filter_button

        val typeButton: MaterialButton = inflater.inflate(
            filterRes,
            filterSheet!!.content,
            false
        ) as MaterialButton

        typeButton.text = label
        typeButton.setOnClickListener { onTypeButtonClick(index, value) }

        return typeButton
    }

    private fun onTypeButtonClick(
        index: Int, value: Int) {

        val filterData = filterViewModel.filterData
        // As with languages, the first entry stores null rather than its value.
        filterViewModel.selectedType = if (index == 0) null else value
        filterViewModel.hasChanges = true

        // Re-rendering is how the highlight moves to the clicked button, since the style is fixed
        // at inflation.
        renderTypeButtons(filterData)
    }

    private fun parseLabelValue(
        data: JSONArray,
        index: Int): Pair<String, Int> {

        // getJSONObject, getString and getInt throw JSONException when a key is missing or has the
        // wrong type.
        val item = data.getJSONObject(index)

        val label = item.getString("label")
        val value = item.getInt("value")

        return Pair(label, value)
    }

    // Reloads the schedule and stops the refresh indicator when done
    private fun loadSchedule() {
        // Replaces any earlier callback, so only the latest load request's callback stops the
        // spinner.
        filterViewModel.refreshCallback = {
            binding?.refreshLayout?.isRefreshing = false
        }
        filterViewModel.load()
    }

    private fun updateSheetState() {
        // Reset is offered when either a type or a language is stored.
        val hasReset = filterViewModel
            .selectedType != null ||
                filterViewModel.selectedLanguage != null

        filterSheet?.setShowReset(hasReset)
    }

    private fun resetFilters() {
        filterViewModel.selectedType = null
        filterViewModel.selectedLanguage = null
        // Cleared before dismissing so the dismiss handler does not start a second load alongside
        // the one below.
        filterViewModel.hasChanges = false

        filterSheet?.dismiss()

        loadSchedule()
    }
}

/*
 * Keeps the schedule tab's list and filter in a ViewModel and loads the schedule from the server.
 * load sends the session plus any selected type and language, then rebuilds items as the top bar
 * followed by each day's header and episodes, and keeps the reply's filter options in filterData.
 * Setting selectedType or selectedLanguage only posts the new pair to filterChanges; nothing
 * reloads until load is called. The bar's tune action reaches through the activity to the
 * ScheduleFragment on screen to open its filter sheet.
 */
package schedule

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment
import com.android.volley.Request
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import dev.pelberio.lostfilm.ui.schedule.ScheduleFragment
import model.ScheduleHeader
import model.ScheduleItem
import model.TopAppBar
import model.TopAppBarAction
import org.json.JSONObject

/**
 * The schedule tab's data: the list (top bar, date headers, episodes), its loading and error
 * state, and the filter (types and release-date languages) it is loaded with.
 */
class FilterViewModel : ViewModel() {

    /** The top bar, then for each day its header and its episodes; empty before the first load. */
    val items = MutableLiveData<List<Any>>(emptyList())
    /**
     * True from the start of load until its reply or failure arrives.
     */
    val loading = MutableLiveData(false)
    val error = MutableLiveData(false)
    /** The selected type and language, posted whenever either changes. */
    val filterChanges = MutableLiveData<Pair<Int?, Int?>>(Pair(null, null))

    /** The reply's "filter": "types" and "languages", each a list of {label, value}. */
    var filterData: JSONObject? = null
        /**
         * Only a successful load replaces it, with null when the reply has no filter object.
         */
        private set
    var selectedType: Int? = null
        set(value) {
            field = value
            // Uses setValue, so assign on the main thread; the same value assigned again still
            // posts.
            filterChanges.value = Pair(value, selectedLanguage)
        }
    var selectedLanguage: Int? = null
        set(value) {
            field = value
            filterChanges.value = Pair(selectedType, value)
        }
    /** Set when a type or language was picked in the open filter sheet, so closing it reloads. */
    var hasChanges = false
    /** Runs after each load, whether it succeeded or not. */
    var refreshCallback: (() -> Unit)? = null

    /** The last load failed, so the schedule is loaded again when the tab is shown. */
    val needsRefresh: Boolean
        get() = error.value == true

    /** Shown alone while nothing is loaded. */
    val placeholder: TopAppBar
        get() = buildTopAppBar()

    private fun buildTopAppBar(): TopAppBar {
        // With no activity the bar has no title or actions, so the placeholder is then an empty
        // bar.
        val activity = MainActivity.helper.activity ?: return TopAppBar()
        val resources = activity.resources
        return TopAppBar(
            resources.getString(R.string.menu_schedule),
            listOf(
                TopAppBarAction(ResourcesCompat.getDrawable(resources, R.drawable.ic_round_tune_24, null)!!) {
                    openFilterSheet()
                }
            )
        )
    }

    // Opens the filter sheet of the schedule screen shown in the navigation host.
    private fun openFilterSheet() {
        // Looks up the first NavHostFragment and its primary navigation fragment at click time; if
        // either is missing or the screen shown is not a ScheduleFragment, the click does nothing.
        val host = (MainActivity.helper.activity as? MainActivity)?.supportFragmentManager
            ?.fragments?.filterIsInstance<NavHostFragment>()?.firstOrNull()
        (host?.childFragmentManager?.primaryNavigationFragment as? ScheduleFragment)?.showFilterSheet()
    }

    /** Loads the schedule with the selected type and language, in place of a load still running. */
    fun load() {
        // Drops a reply still pending from an earlier load, so it cannot overwrite the list this
        // load brings.
        MainActivity.helper.requestManager.cancel("v1/lostfilm.getSchedule")
        loading.value = true

        val params = MainActivity.helper.authManager.sessionJson
        // Type and lang are added only when selected, so an unset filter sends neither.
        selectedType?.let { params.put("type", it) }
        selectedLanguage?.let { params.put("lang", it) }

        MainActivity.helper.requestManager.request(
            Request.Method.GET,
            "v1/lostfilm.getSchedule",
            params,
            onSuccess = { response ->
                filterData = response.optJSONObject("filter")
                val list = mutableListOf<Any>(buildTopAppBar())
                val days = response.getJSONArray("days")
                for (d in 0 until days.length()) {
                    val day = days.getJSONObject(d)
                    val dayItems = day.getJSONArray("items")
                    // Each day adds its header, then its items; isLast is true only for the day's
                    // final item, e.g. index 2 of three, and a day with no items adds just its
                    // header.
                    list.add(ScheduleHeader(day.getString("title")))
                    for (i in 0 until dayItems.length()) {
                        list.add(parseItem(dayItems.getJSONObject(i), i == dayItems.length() - 1))
                    }
                }
                loading.value = false
                error.value = false
                items.value = list
                refreshCallback?.invoke()
            },
            onError = { err, _ ->
                loading.value = false
                error.value = true
                refreshCallback?.invoke()
                MainActivity.helper.requestManager.handleError(err)
            }
        )
    }

    /**
     * Required fields use getters that throw when the key is missing; optional text turns a
     * missing key or JSON null into null, and a missing isFavorite reads as false.
     */
    private fun parseItem(item: JSONObject, isLast: Boolean) = ScheduleItem(
        alias = item.getString("alias"),
        id = item.getInt("id"),
        season = item.getInt("season"),
        episode = item.getInt("episode"),
        isFavorite = item.optBoolean("isFavorite"),
        img = if (item.isNull("img")) null else item.optString("img"),
        nameRu = item.getString("nameRu"),
        nameEn = item.getString("nameEn"),
        episodeNameRu = item.getString("episodeNameRu"),
        episodeNameEn = if (item.isNull("episodeNameEn")) null else item.optString("episodeNameEn"),
        note = if (item.isNull("note")) null else item.optString("note"),
        airDate = if (item.isNull("airDate")) null else item.optString("airDate"),
        isLast = isLast
    )
}

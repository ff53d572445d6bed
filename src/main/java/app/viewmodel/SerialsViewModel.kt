/*
 * Holds the state of a paged serial list: the current page, a loading flag, the filter choices and
 * the shown items, which always start with a TopAppBar header. refresh goes back to page 1 and
 * replaces the list, while loadNextPage moves to the next page and appends. Both go through
 * fetchSerials, which adds the page and every set filter to the session JSON, sends a GET through
 * MainActivity.requestManager and parses the returned items array into Serial objects. Filter
 * setters only store values, so they take effect on the next refresh or loadNextPage. needsReload
 * and requestParams are only stored and read here, for callers.
 */
package app.viewmodel

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment
import com.android.volley.Request
import model.Serial
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import dev.pelberio.lostfilm.ui.serials.SerialsFragment
import model.TopAppBar
import model.TopAppBarAction
import org.json.JSONObject

class SerialsViewModel : ViewModel() {

    /**
     * One-based page number: loadNextPage raises it, refresh resets it to 1, and fetchSerials
     * reads it when building the request.
     */
    private val page = MutableLiveData(1)
    private val loading = MutableLiveData(false)
    private val typeFilter = MutableLiveData<Int?>(null)
    private val sortFilter = MutableLiveData<Int?>(null)
    /**
     * An empty list means no filter; fetchSerials leaves out list filters that are empty.
     */
    private val genresFilter = MutableLiveData<List<Int>>(emptyList())
    private val yearsFilter = MutableLiveData<List<Int>>(emptyList())
    private val channelsFilter = MutableLiveData<List<Int>>(emptyList())
    private val categoriesFilter = MutableLiveData<List<Int>>(emptyList())

    private val needsReload = MutableLiveData(false)
    private val requestParams = MutableLiveData<JSONObject?>(null)
    /**
     * Starts with only the header so the bar can be shown before any load finishes.
     */
    private val items = MutableLiveData<List<Any>>(listOf(createTopAppBar()))

    fun setCategories(value: List<Int>) {
        categoriesFilter.value = value
    }

    fun setChannels(value: List<Int>) {
        channelsFilter.value = value
    }

    fun setGenres(value: List<Int>) {
        genresFilter.value = value
    }

    fun setSortBy(value: Int?) {
        sortFilter.value = value
    }

    fun setType(value: Int?) {
        typeFilter.value = value
    }

    fun setYears(value: List<Int>) {
        yearsFilter.value = value
    }

    fun getCategories(): List<Int>? = categoriesFilter.value
    fun getChannels(): List<Int>? = channelsFilter.value
    fun getGenres(): List<Int>? = genresFilter.value
    fun getSortBy(): Int? = sortFilter.value
    fun getType(): Int? = typeFilter.value
    fun getYears(): List<Int>? = yearsFilter.value

    fun getItems(): LiveData<List<Any>> = items
    fun getLoading() = loading
    fun getNeedsReload() = needsReload
    fun isNeedsReload(): Boolean = needsReload.value!!

    fun getRequestParams(): JSONObject? {
        return requestParams.value
    }

    /**
     * Returns TopAppBar() with its defaults when MainActivity.activity is null. Each refresh
     * builds it again, so its title, icons and click handlers come from the current activity.
     */
    fun createTopAppBar(): TopAppBar {
        val context = MainActivity.activity ?: return TopAppBar()
        val resources = context.resources
        val title = resources.getString(R.string.menu_serials)
        val searchActionModel = TopAppBarAction(
            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_round_search_24, null)!!,
            onClick = {
                MainActivity.navigate(R.id.action_nav_serials_to_nav_search)
            }
        )
        // Takes the activity's last fragment as a NavHostFragment and then its primary navigation
        // fragment as a SerialsFragment; an empty fragment list, a failed cast or any other
        // exception leaves the result null.
        val filtersActionModel = TopAppBarAction(
            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_round_tune_24, null)!!,
            onClick = {
                // When the serials screen cannot be reached, the action does nothing
                val fragment = try {
                    (MainActivity.activity as MainActivity)
                        .supportFragmentManager
                        .fragments
                        .last()
                        .let { it as? NavHostFragment }
                        ?.childFragmentManager
                        ?.primaryNavigationFragment as SerialsFragment?
                } catch (e: Exception) {
                    null
                }
                fragment?.showFilterSheet()
            }
        )

        return TopAppBar(
            title,
            listOf(searchActionModel, filtersActionModel)
        )
    }

    fun refresh(callback: (() -> Unit)?) {
        // The page is reset before the fetch, so the request asks for page 1.
        page.value = 1

        fetchSerials { items ->
            val combined = listOf(createTopAppBar()) + items
            // Replaces the whole list and drops any pages loaded earlier; for example, 20 parsed
            // serials give 21 items with the header.
            this.items.value = combined
            // Also runs after a failed request, when only the header remains, because the error
            // path passes an empty list.
            callback?.invoke()
        }
    }

    private fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    fun setNeedsReload(reload: Boolean) {
        needsReload.value = reload
    }

    fun setRequestParams(params: JSONObject) {
        requestParams.value = params
    }

    private fun fetchSerials(callback: (List<Any>) -> Unit) {
        // Both the success and the error path set loading back to false before calling callback.
        setLoading(true)

        // Starts from the session JSON, and the page and filters are added on top of it.
        val parameters = MainActivity.authManager.sessionJson

        parameters.put("page", page.value)
        // Type and sort are sent as strings and left out when null.
        typeFilter.value?.let { parameters.put("type", it.toString()) }
        sortFilter.value?.let { parameters.put("sortBy", it.toString()) }
        if (!genresFilter.value.isNullOrEmpty()) {
            // List filters are joined with commas; for example, [3, 7, 12] is sent as "3,7,12".
            parameters.put("genres", genresFilter.value!!.joinToString(","))
        }
        if (!yearsFilter.value.isNullOrEmpty()) {
            parameters.put("years", yearsFilter.value!!.joinToString(","))
        }
        if (!channelsFilter.value.isNullOrEmpty()) {
            parameters.put("channels", channelsFilter.value!!.joinToString(","))
        }
        if (!categoriesFilter.value.isNullOrEmpty()) {
            parameters.put("categories", categoriesFilter.value!!.joinToString(","))
        }

        MainActivity.requestManager.request(
            Request.Method.GET,
            "v1/lostfilm.getSerials",
            parameters,
            { response ->
                val gson = response.getJSONArray("items")
                val list = mutableListOf<Any>()
                for (i in 0 until gson.length()) {
                    val ttName = gson.getJSONObject(i)
                    // isNull is true for a missing key and for JSON null, so either case becomes
                    // Kotlin null; only isFavorite falls back to false instead.
                    val alias = if (ttName.isNull("alias")) null else ttName.optString("alias")
                    val id = if (ttName.isNull("id")) null else ttName.optInt("id")
                    val isFavorite = if (ttName.isNull("isFavorite")) false else ttName.optBoolean("isFavorite")
                    val img = if (ttName.isNull("img")) null else ttName.optString("img")
                    // Read as a double, then narrowed to Float for Serial.
                    val rating = if (ttName.isNull("rating")) null else ttName.optDouble("rating").toFloat()
                    val status = if (ttName.isNull("status")) null else ttName.optString("status")
                    val channels = if (ttName.isNull("channels")) null else ttName.optString("channels")
                    val date = if (ttName.isNull("date")) null else ttName.optString("date")
                    val genres = if (ttName.isNull("genres")) null else ttName.optString("genres")
                    val nameRu = if (ttName.isNull("nameRu")) null else ttName.optString("nameRu")
                    val nameEn = if (ttName.isNull("nameEn")) null else ttName.optString("nameEn")
                    // Marks only the entry at the last index of the response array, for example i
                    // = 19 of 20; this is checked before the filter below.
                    val doNotDisplay = i == gson.length() - 1
                    // Entries without alias, id, nameRu or nameEn are skipped without error; the
                    // other fields may be null.
                    if (alias != null && id != null && nameRu != null && nameEn != null) {
                        list.add(
                            Serial(
                                alias = alias,
                                id = id,
                                isFavorite = isFavorite,
                                img = img,
                                rating = rating,
                                status = status,
                                channels = channels,
                                date = date,
                                genres = genres,
                                nameRu = nameRu,
                                nameEn = nameEn,
                                doNotDisplay = doNotDisplay,
                            ),
                        )
                    }
                }

                // Loading is cleared before callback runs, so callers already see it as false.
                setLoading(false)
                callback(list)
            },
            { error, _ ->
                setLoading(false)
                // An empty list makes refresh show only the header and makes loadNextPage report
                // no more items and restore the page; handleError runs after the callback.
                callback(emptyList())
                MainActivity.requestManager
                    .handleError(error)
            },
        )
    }

    fun loadNextPage(callback: ((isMoreLoaded: Boolean) -> Unit)?) {
        // Kept so the page can be restored if nothing comes back.
        val currentPage = page.value!!
        // Moved forward before fetching, because fetchSerials reads page; from page 2 this
        // requests page 3.
        page.value = currentPage + 1
        fetchSerials { items ->
            val isMoreLoaded = items.isNotEmpty()
            // When items has no value, nothing is appended.
            this.items.value?.let { currentItems ->
                val updated = currentItems.toMutableList().apply {
                    // The previous last serial is no longer last once more items arrive
                    val lastElement = lastOrNull()
                    if (lastElement is Serial) {
                        // The old last serial is unmarked only when new items arrived; otherwise
                        // it stays marked as last.
                        if (isMoreLoaded) {
                            set(lastIndex, lastElement.copy(doNotDisplay = false))
                        }
                    }
                }
                // New serials go after everything already shown, header included.
                this.items.value = updated + items
            }
            if (!isMoreLoaded) {
                // Going back to the old page lets the next call ask for the same page again; for
                // example, an empty page 3 returns page to 2.
                page.value = currentPage
            }

            // The callback gets false after an empty page or a failed request.
            callback?.invoke(isMoreLoaded)
        }
    }
}

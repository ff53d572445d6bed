/*
 * Holds the paged, filterable episode list of the oblevex screen as LiveData, with a top app bar
 * always as its first element. reload and loadNextPage both go through loadEpisodes, which sends a
 * GET with the session data, the selected type and the current page. It then parses the reply into
 * Episode objects and stores the filter that came with it. reload resets to page 1 and replaces
 * the list, while loadNextPage advances the page first, appends, and rolls the page back when
 * nothing arrives. The app bar's single action opens the filter sheet of the fragment currently
 * shown.
 */
package app.oblevex

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment
import com.android.volley.Request
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import dev.pelberio.lostfilm.ui.oblevex.OblevexFragment
import model.Episode
import model.TopAppBar
import model.TopAppBarAction
import org.json.JSONObject

class OblevexViewModel : ViewModel() {

    /**
     * One-based page number sent with each request; loadNextPage raises it before loading and puts
     * it back when the result is empty.
     */
    private val page = MutableLiveData(1)
    val loading = MutableLiveData(false)
    private val selectedType = MutableLiveData<String?>(null)
    val refreshing = MutableLiveData(false)
    /**
     * Filter object from the latest successful reply, replaced on each success and left as it was
     * after an error.
     */
    private val filter = MutableLiveData<JSONObject?>(null)
    /**
     * Starts with the top app bar alone, so index 0 holds no episode, and reload rebuilds that
     * same first element.
     */
    val items = MutableLiveData<List<Any>>(listOf(buildTopAppBar()))
    /** Set when a type was picked in the open filter sheet, so closing it reloads. */
    var filterChanged = false

    private fun setLoading(isLoading: Boolean) { loading.value = isLoading }
    private fun setFilter(data: JSONObject) { filter.value = data }
    fun getFilter(): JSONObject? = filter.value
    fun getSelectedType(): String? = selectedType.value
    fun isRefreshing(): Boolean = refreshing.value!!

    fun buildTopAppBar(): TopAppBar {
        // Without a current activity no resources can be read, so a TopAppBar built from its
        // default arguments is returned instead.
        val activity = MainActivity.helper.activity ?: return TopAppBar()
        val resources = activity.resources
        return TopAppBar(
            resources.getString(R.string.menu_oblevex),
            listOf(
                TopAppBarAction(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_round_tune_24, null)!!,
                    OblevexFragmentRefresher
                )
            )
        )
    }

    // Opens the filter sheet of the oblevex screen shown in the navigation host
    object OblevexFragmentRefresher : () -> Unit {
        override fun invoke() {
            // Walks from the activity's last top-level fragment, expected to be the
            // NavHostFragment, to its primary navigation fragment. Any exception on the way gives
            // null, and the click then does nothing. Two such exceptions are last() on an empty
            // fragment list and a failed cast when another screen is primary.
            val fragment = try {
                ((MainActivity.helper.activity as MainActivity)
                    .supportFragmentManager
                    .fragments
                    .last() as? NavHostFragment)
                    ?.childFragmentManager
                    ?.primaryNavigationFragment as OblevexFragment?
            } catch (e: Exception) {
                null
            }
            fragment?.openFilterSheet()
        }
    }

    fun loadNextPage(onResult: ((Boolean) -> Unit)?) {
        // Example: on page 1 the request goes out for page 2, and if it brings no episodes the
        // page returns to 1, so the next call asks for page 2 again.
        val previousPage = page.value!!
        page.value = previousPage + 1

        // An error also ends in an empty list here, so a failed load is handled like reaching the
        // end of the list.
        loadEpisodes { newItems ->
            val haveMore = newItems.isNotEmpty()

            items.value?.toMutableList()?.let { mutableList ->
                if (mutableList.lastOrNull() is Episode && haveMore) {
                    mutableList[mutableList.lastIndex] =
                        (mutableList.last() as Episode).copy(isLast = false)
                }

                // A new list is assigned rather than the old one changed, so observers receive a
                // fresh value.
                items.value = mutableList + newItems
            }

            if (!haveMore) page.value = previousPage
            onResult?.invoke(haveMore)
        }
    }

    fun reload(onReloaded: (() -> Unit)?) {
        page.value = 1
        loadEpisodes {
            // After an error the list falls back to the app bar alone, since the callback then
            // gets an empty list.
            items.value = listOf<Any>(buildTopAppBar()) + it
            onReloaded?.invoke()
        }
    }

    private fun loadEpisodes(callback: (List<Any>) -> Unit) {
        setLoading(true)

        MainActivity.helper.run {
            val data = authManager.sessionJson
            // The type key is added only when a type is selected, while page is sent on every
            // request.
            selectedType.value?.let { data.put("type", it) }
            data.put("page", page.value)

            // Both outcomes clear loading before calling back. On error the callback gets an empty
            // list first, and the error is passed to handleError after that.
            requestManager.request(
                Request.Method.GET,
                "v1/lostfilm.getEpisodes",
                data,
                onSuccess = {
                    val jsonArray = it.getJSONArray("items")
                    val filter = it.getJSONObject("filter")
                    val episodes = mutableListOf<Any>()

                    setFilter(filter)

                    for (i in 0 until jsonArray.length()) {
                        val item = jsonArray.getJSONObject(i)

                        // isNull is true both for a missing key and for JSON null, so either case
                        // makes the field null before the required-field check below.
                        val alias = if (item.isNull("alias")) null else item.optString("alias")
                        val id = if (item.isNull("id")) null else item.optInt("id")
                        val season = if (item.isNull("season")) null else item.optInt("season")
                        val episode = if (item.isNull("episode")) null else item.optInt("episode")
                        val nameRu = if (item.isNull("nameRu")) null else item.optString("nameRu")
                        val nameEn = if (item.isNull("nameEn")) null else item.optString("nameEn")
                        val episodeNameRu = if (item.isNull("episodeNameRu")) null else item.optString("episodeNameRu")
                        val episodeNameEn = if (item.isNull("episodeNameEn")) null else item.optString("episodeNameEn")

                        // Entries missing a required field are skipped
                        if (alias != null && id != null && season != null && episode != null &&
                            nameRu != null && nameEn != null && episodeNameRu != null && episodeNameEn != null
                        ) {
                            // Optional fields fall back to null, and isViewed falls back to false.
                            // rating is read as a double and narrowed to Float, and isLast marks
                            // the entry at the array's final index.
                            episodes.add(
                                Episode(
                                    alias = alias,
                                    id = id,
                                    season = season,
                                    episode = episode,
                                    isViewed = if (item.isNull("isViewed")) false else item.optBoolean("isViewed"),
                                    comments = if (item.isNull("comments")) null else item.optInt("comments"),
                                    rating = if (item.isNull("rating")) null else item.optDouble("rating").toFloat(),
                                    img = if (item.isNull("img")) null else item.optString("img"),
                                    date = if (item.isNull("date")) null else item.optString("date"),
                                    nameRu = nameRu,
                                    nameEn = nameEn,
                                    episodeNameRu = episodeNameRu,
                                    episodeNameEn = episodeNameEn,
                                    isLast = i == jsonArray.length() - 1
                                )
                            )
                        }
                    }

                    setLoading(false)
                    callback(episodes)
                },
                onError = { err, _ ->
                    setLoading(false)
                    callback(emptyList())
                    MainActivity.helper.requestManager.handleError(err)
                }
            )
        }
    }

    fun setRefreshing(isRefreshing: Boolean) {
        refreshing.value = isRefreshing
    }

    fun setSelectedType(type: String?) {
        selectedType.value = type
    }
}

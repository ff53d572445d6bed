/*
 * Runs searches against the server and exposes the results for the search screen. search cancels
 * any pending call, then either clears the list for a short query or sends the session plus the
 * query and maps each reply item to a SearchItem. pendingSearch, loading and error follow the one
 * request in flight.
 */
package search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.Request
import dev.pelberio.lostfilm.MainActivity
import model.SearchItem

/**
 * The search query and its results. Queries under three characters send nothing and clear the
 * results; a newer search drops the reply of an older one still pending.
 */
class SearchViewModel : ViewModel() {

    var query: String = ""

    private val _items = MutableLiveData<List<Any>>(emptyList())
    val items: LiveData<List<Any>> = _items

    /** The results of the last search that succeeded. */
    var cachedItems: List<SearchItem> = emptyList()
        private set

    val loading = MutableLiveData(false)
    val error = MutableLiveData(false)

    /** True while a sent search has had no reply. */
    private var pendingSearch = false

    fun hasPendingSearch() = pendingSearch

    fun search(query: String) {
        // Runs before the length check, so even a short query drops the reply of the last search.
        MainActivity.requestManager.cancel(METHOD)
        error.value = false
        // E.g. "ab" clears the list without a request while "abc" is sent; cachedItems keeps the
        // last results either way.
        if (query.length < 3) {
            pendingSearch = false
            loading.value = false
            _items.value = emptyList()
            return
        }
        pendingSearch = true
        loading.value = true
        val params = MainActivity.authManager.sessionJson
        params.put("query", query)
        MainActivity.requestManager.request(
            Request.Method.GET,
            METHOD,
            params,
            onSuccess = { response ->
                val array = response.getJSONArray("items")
                val results = (0 until array.length()).map { i ->
                    val item = array.getJSONObject(i)
                    // nameRu becomes the title and nameEn the subtitle; a JSON null img gives no
                    // poster.
                    SearchItem(
                        title = item.getString("nameRu"),
                        subtitle = item.getString("nameEn"),
                        posterUrl = if (item.isNull("img")) null else item.getString("img"),
                        link = item.getString("link"),
                    )
                }
                cachedItems = results
                pendingSearch = false
                loading.value = false
                _items.value = results
            },
            onError = { _, _ ->
                pendingSearch = false
                loading.value = false
                error.value = true
            },
        )
    }

    private companion object {
        const val METHOD = "v1/lostfilm.search"
    }
}

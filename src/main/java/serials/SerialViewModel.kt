/*
 * Caches serial details and guide entries in maps keyed by alias, so returning to a serial reuses
 * what was loaded. The page calls requestDetails, checks needsRefresh and calls refresh, which
 * loads getSerial for the current alias, stores its item and drops that alias's stored guide
 * entries. isRefreshing and refreshDone let the page follow the request; done turns true only
 * after the reply or failure has been handled.
 */
package serials

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.Request
import dev.pelberio.lostfilm.MainActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The serial page's data, kept per alias for the activity's life: the details from getSerial and
 * the guide's entries that the guide sheet stores. The page names its alias with requestDetails,
 * and refresh reloads that alias.
 */
class SerialViewModel : ViewModel() {
    private var alias: String? = null
    private val detailsByAlias = MutableLiveData<Map<String, JSONObject>>(emptyMap())
    private val episodesByAlias = MutableLiveData<Map<String, JSONArray>>(emptyMap())
    private val refreshing = MutableLiveData(false)
    private val done = MutableLiveData(false)

    val details: LiveData<Map<String, JSONObject>> = detailsByAlias
    val episodes: LiveData<Map<String, JSONArray>> = episodesByAlias
    val isRefreshing: LiveData<Boolean> = refreshing
    val refreshDone: LiveData<Boolean> = done

    fun requestDetails(alias: String?) {
        this.alias = alias
    }

    /** True while the page's serial has no details yet. */
    fun needsRefresh(): Boolean = alias != null && detailsByAlias.value?.get(alias) == null

    fun storeEpisodes(alias: String, items: JSONArray) {
        // The map is replaced rather than changed, so observers are notified; storing an alias
        // again replaces its earlier entries.
        episodesByAlias.value = episodesByAlias.value.orEmpty() + (alias to items)
    }

    fun refresh(callback: (() -> Unit)?) {
        // Copied to a local, so the reply is stored under the alias it was requested for even if
        // the page names another meanwhile; with no alias nothing is sent and the callback never
        // runs.
        val alias = alias ?: return
        val client = MainActivity.helper.requestManager
        refreshing.value = true
        // Reset so an observer of refreshDone sees the end of this request, not an earlier one.
        done.value = false
        client.request(
            Request.Method.GET,
            "v1/lostfilm.getSerial",
            MainActivity.helper.authManager.sessionJson.put("alias", alias),
            onSuccess = { response ->
                // The guide is fetched again on its next opening, so it matches the new details.
                episodesByAlias.value = episodesByAlias.value.orEmpty() - alias
                detailsByAlias.value = detailsByAlias.value.orEmpty() + (alias to response.getJSONObject("item"))
            },
            onError = { error, _ -> client.handleError(error) },
            onComplete = {
                refreshing.value = false
                done.value = true
                callback?.invoke()
            }
        )
    }
}

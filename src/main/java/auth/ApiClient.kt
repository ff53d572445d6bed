/*
 * Sends every server call through one Volley queue shared by all ApiClient instances and turns
 * each reply or failure into the caller's callbacks. request builds the URL and body, tags the
 * request with its method so cancel can find it, and queues it. Callers that only need the failure
 * shown pass the ApiError on to handleError.
 */
package auth

import android.content.Context
import app.util.QueryStringKt
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.NoCache
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import network.ApiError
import org.json.JSONObject

/**
 * Calls the API server: `method` (e.g. "v1/lostfilm.getEpisodes") is appended to the base URL and
 * tags the request. Type 0 (GET) sends the params as a query string, type 1 (POST) as a JSON body.
 * A reply with an HTTP error status reaches onError with the server's "error" text; any other
 * reply reaches onSuccess, even one carrying an "error" text (checkEmail, checkNickname). Callbacks
 * run on the main thread, onComplete after either of the other two.
 */
class ApiClient(private val context: Context) {
    /** The server's address; the system property lets tests point the app at a stand-in server. */
    val baseUrl: String
        get() = System.getProperty("api.base.url") ?: context.getString(R.string.api_base_url)

    fun request(
        type: Int,
        method: String,
        params: JSONObject? = null,
        onSuccess: ((JSONObject) -> Unit)? = null,
        onError: ((ApiError, JSONObject?) -> Unit)? = null,
        onComplete: (() -> Unit)? = null
    ) {
        val isGet = type == Request.Method.GET
        // GET puts the params in the URL after the method and sends no body; any other type sends
        // them as the body, or an empty JSON object when params is null.
        val url = baseUrl + method + if (isGet) QueryStringKt.buildQuery(params) else ""
        val request = JsonObjectRequest(type, url, if (isGet) null else params ?: JSONObject(),
            { response ->
                onSuccess?.invoke(response)
                onComplete?.invoke()
            },
            { error ->
                val reply = error.networkResponse
                val json = reply?.data?.let { runCatching { JSONObject(String(it, Charsets.UTF_8)) }.getOrNull() }
                // isNull is also true for a missing key, so only a present, non-null error text is
                // used, and otherwise the failure's own message is; e.g. a 400 reply {"error":"x"}
                // gives ApiError(400, "x", reply), and no reply at all gives code 0.
                val text = if (json == null || json.isNull("error")) null else json.optString("error")
                onError?.invoke(ApiError(reply?.statusCode ?: 0, text ?: error.message, json), json)
                onComplete?.invoke()
            })
        // With the shared queue, cancelling a method drops its pending calls sent from any
        // ApiClient.
        request.tag = method
        request.setShouldCache(false)
        queue.add(request)
    }

    /** Drops the requests still pending under this method; their callbacks never run. */
    fun cancel(tag: String) = queue.cancelAll(tag)

    /** Shows the server's message, or the no-connection message when no reply arrived. */
    fun handleError(error: ApiError) {
        if (error.code == 0) MainActivity.showMessage(R.string.error_no_internet, true)
        else MainActivity.showMessage(error.message ?: R.string.unknown_error_occurred, true)
    }

    companion object {
        // One queue for every client (the image loader makes a client per image); nothing is
        // cached, since replies change with the user's actions.
        private val queue: RequestQueue by lazy {
            // start() launches the dispatcher threads once, when the first request needs the
            // queue.
            RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }
        }
    }
}

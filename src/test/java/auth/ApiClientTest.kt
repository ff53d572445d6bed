/*
 * Runs ApiClient under Robolectric with the StubServerRule, checking the callback order for an
 * error reply and that cancel drops pending requests by method.
 */
package auth

import android.os.Looper
import network.ApiError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubServerRule
import testing.Wait

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule val stub = StubServerRule()
    private val client = ApiClient(RuntimeEnvironment.getApplication())

    @Test fun errorStatusReachesOnErrorThenOnComplete() {
        val events = mutableListOf<String>()
        var error: ApiError? = null
        var body: JSONObject? = null
        val params = JSONObject().put("email", "tester@example.com").put("password", "wrong1")
        // Type 1 is POST, so the params go in a JSON body.
        client.request(1, "v1/lostfilm.login", params, { events += "success" },
            { e, json -> events += "error"; error = e; body = json }, { events += "complete" })
        // onComplete runs after the other callback, so waiting for it means both have run.
        Wait.until { "complete" in events }
        assertEquals(listOf("error", "complete"), events)
        assertEquals(400, error!!.code)
        assertEquals("Неверный e-mail или пароль", error!!.message)
        // sign-in reads the captcha from the error reply
        assertTrue(body!!.getString("captcha").contains("PHPSESSID;"))
    }

    @Test fun cancelDropsPendingRequestsOfThatMethod() {
        var cancelled: Any? = null
        var done = false
        client.request(0, "v1/lostfilm.getRules", null, { cancelled = it }, { e, _ -> cancelled = e }, { cancelled = "complete" })
        // Cancelled right after queueing, so none of the three callbacks may run and cancelled
        // must stay null.
        client.cancel("v1/lostfilm.getRules")
        client.request(0, "v1/lostfilm.getSerialsFilter", onComplete = { done = true })
        Wait.until { done }
        // The pause and the looper idle give any late delivery for the cancelled request time to
        // run before the check.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(cancelled)
    }
}

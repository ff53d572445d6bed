/*
 * Checks that EpisodeCheckSchedulerKt.schedule enqueues periodic unique work named after the
 * session token, with the interval taken from preferences. It also checks that the worker, once
 * run, sends the auto-mark request to the stub server. TestWorkManager.init comes first, so
 * WorkManager.getInstance returns the test instance that schedule and the assertions share.
 */
package dev.pelberio.lostfilm

import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.util.EpisodeCheckSchedulerKt
import app.util.Md5HexKt
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubServerRule
import testing.TestWorkManager
import testing.Wait
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EpisodeCheckTest {
    @get:Rule val stub = StubServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test fun checkEnqueuedAndRequestSent() {
        TestWorkManager.init(app)
        // The returned token is the one the work name is derived from.
        val token = stub.saveSession()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("new_episodes_check_time", "3600").putBoolean("auto_mark_as_watched", true).commit()
        EpisodeCheckSchedulerKt.schedule(app, null, null)

        // single fails unless exactly one work exists under the name "lf_" + md5PaddedHex(token).
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("lf_" + Md5HexKt.md5PaddedHex(token)).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(3_600_000L, work.periodicityInfo!!.repeatIntervalMillis)

        // Past the first run's 20-minute delay, WorkManager runs the worker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21))
        // User 1's autoMark flag on the server turns true only when the worker's request arrives,
        // with auto_mark_as_watched set above.
        Wait.until { stub.server.data.autoMark[1] == true }
    }
}

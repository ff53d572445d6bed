/*
 * Checks MessagingService's handling of push messages and new tokens. send() builds a
 * RemoteMessage for episode 1 of Quiet_Harbor and passes it to a freshly created service. The
 * tests then read posted notifications and their PendingIntents through Robolectric shadows.
 * Preference switches control which actions appear. Tests that look at the actions grant
 * WRITE_EXTERNAL_STORAGE first.
 */
package dev.pelberio.lostfilm

import android.Manifest
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubServerRule
import testing.Wait

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    @get:Rule val stub = StubServerRule()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Read on every access, so it reflects notifications posted or cancelled since the last read.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private val url get() = stub.server.baseUrl() + "torrent/Quiet_Harbor-2-1.torrent"

    /**
     * Every call builds and creates a new service instance.
     */
    private fun service() = Robolectric.buildService(MessagingService::class.java).create().get()

    /** The message of episode 1 of season [season], each time to a new service instance. */
    private fun send(season: String = "2") = service().onMessageReceived(RemoteMessage(Bundle().apply {
        putString("alias", "Quiet_Harbor"); putString("season", season); putString("episode", "1")
        putString("title", "Тихая гавань"); putString("url", url)
    }))

    private fun push(): Notification {
        send()
        // single fails unless exactly one notification has been posted.
        return notifications.single()
    }

    @Test fun pushMessageShowsEpisodeNotificationWithActions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val n = push()
        assertEquals(app.getString(R.string.default_notification_channel_id), n.channelId)
        assertEquals("Тихая гавань", n.extras.getString(Notification.EXTRA_TITLE))
        // The text is built as "<season> season <episode> episode" from the message fields.
        assertEquals("2 season 1 episode", n.extras.getString(Notification.EXTRA_TEXT))
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // The content intent opens MainActivity on the same path shape that
        // MainActivityTest.deepLinks routes to the serial screen.
        assertEquals("/series/Quiet_Harbor/season_2/episode_1", open.data!!.path)
        assertEquals(listOf("Download", "Share"), n.actions.map { it.title.toString() })
        val share = shadowOf(n.actions[1].actionIntent).savedIntent
        assertEquals(url, share.dataString)
        // The share action carries notificationId 1, the extra that MainActivity uses to cancel a
        // notification when it handles the link.
        assertEquals(1, share.getIntExtra("notificationId", 0))
    }

    @Test fun laterServiceInstanceKeepsEarlierNotifications() {
        send("1")
        send("2")
        // Both notifications remain, so two instances do not replace each other's. The texts are
        // sorted because the order of allNotifications is not asserted.
        assertEquals(listOf("1 season 1 episode", "2 season 1 episode"),
            notifications.map { it.extras.getString(Notification.EXTRA_TEXT) }.sorted())
    }

    @Test fun switchesOffLeaveNoActions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        prefs.edit().putBoolean("show_btn_share", false).putBoolean("show_btn_download", false).commit()
        // With both switches off, the notification has no actions at all: null, not an empty
        // array.
        assertNull(push().actions)
    }

    @Test fun downloadActionQueuesDownloadAndCancelsNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        push().actions[0].actionIntent.send()
        // Idling the main looper lets the broadcast from the PendingIntent be handled.
        shadowOf(Looper.getMainLooper()).idle()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // Looks for the queued request among ids 0 to 9. firstNotNullOf throws if none is found.
        val request = shadowOf((0L..9L).firstNotNullOf { downloads.getRequest(it) })
        assertEquals(url, request.uri.toString())
        assertEquals("Quiet_Harbor-2-1.torrent", request.title)
        // The file goes to the public Downloads directory, named after the URL's last segment.
        assertTrue(request.destination.path!!.endsWith(Environment.DIRECTORY_DOWNLOADS + "/Quiet_Harbor-2-1.torrent"))
        // Queuing the download also cancels the episode notification.
        assertTrue(notifications.isEmpty())
    }

    @Test fun newTokenSubscribes() {
        // signIn(2) returns a server session for user 2. Storing it as "session" makes onNewToken
        // subscribe that user.
        prefs.edit().putString("session", stub.server.data.signIn(2)).commit()
        service().onNewToken("token-2")
        Wait.until { stub.server.data.pushSubscriptions["token-2"] == 2 }
    }
}

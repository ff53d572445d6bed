/*
 * Tests MainActivity's own behaviour against StubServerRule: the start screen, tab handling, deep
 * links and notification links, connectivity, message routing and saved state. start() optionally
 * saves a server session before building the activity, so signed-in runs restore it on create.
 * Navigation, the auth manager and message display are reached through MainActivity's static
 * members, not through the instance. Most tests first wait for the feed destination, because the
 * session restore finishes asynchronously.
 */
package dev.pelberio.lostfilm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import model.Account
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import testing.StubServerRule
import testing.Wait
import ui.bottomsheet.BottomSheetFragment

/** MainActivity's own jobs: start, tabs, deep links, connectivity, messages, saved state. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val stub = StubServerRule()
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The session must be saved before setup(), because the activity reads it while it is created.
     */
    private fun start(signedIn: Boolean = true, intent: Intent? = null): ActivityController<MainActivity> {
        if (signedIn) stub.saveSession()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Null while no destination is current.
     */
    private val destination get() = MainActivity.navController.currentDestination?.id
    private fun MainActivity.navigation() = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
    /**
     * Null when no snackbar view exists, because findViewById then returns null.
     */
    private fun MainActivity.snackbarText() =
        findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test fun startsOnSignInWhenSignedOut() {
        val activity = start(signedIn = false).get()
        assertEquals(R.id.nav_signin, destination)
        // The bottom navigation is hidden on the sign-in screen.
        assertEquals(View.GONE, activity.navigation().visibility)
    }

    @Test fun startRestoresTheSavedSession() {
        val activity = start().get()
        Wait.until { MainActivity.authManager.profile != null && destination == R.id.nav_oblevex }
        assertEquals(View.VISIBLE, activity.navigation().visibility)
    }

    @Test fun tabsUnwindToTheFeedAndReselectingReturnsToTheTabRoot() {
        val activity = start().get()
        Wait.until { destination == R.id.nav_oblevex }
        // Going from schedule to serials leaves the feed, not schedule, below serials: switching
        // tabs unwinds to the feed before pushing the new tab.
        activity.navigation().selectedItemId = R.id.nav_schedule
        activity.navigation().selectedItemId = R.id.nav_serials
        assertEquals(R.id.nav_serials, destination)
        assertEquals(R.id.nav_oblevex, MainActivity.navController.previousBackStackEntry?.destination?.id)
        // Search is pushed inside the serials tab, and reselecting serials pops back to the tab's
        // root.
        MainActivity.navigate(R.id.action_nav_serials_to_nav_search)
        activity.navigation().selectedItemId = R.id.nav_serials
        assertEquals(R.id.nav_serials, destination)

        activity.navigation().selectedItemId = R.id.nav_oblevex
        val list = { activity.findViewById<RecyclerView>(R.id.oblevexList) }
        // More than 5 items guarantees that position 5 exists to scroll to.
        Wait.until { (list()?.adapter?.itemCount ?: 0) > 5 }
        list().scrollToPosition(5)
        Wait.until { (list().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 }
        // Reselecting the current feed tab scrolls its list back to position 0.
        activity.navigation().selectedItemId = R.id.nav_oblevex
        Wait.until { (list().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0 }
    }

    @Test fun deepLinks() {
        val controller = start()
        val activity = controller.get()
        Wait.until { destination == R.id.nav_oblevex }
        // Four URL shapes, from an episode down to a bare serial, must all open nav_serial with
        // the same alias. popBackStack restores the feed before the next link.
        for (link in listOf("/series/glass_garden/season_2/episode_3", "/series/glass_garden/seasons",
                "/series/glass_garden/season_2", "/series/glass_garden")) {
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org$link")))
            // The link is the failure message, so a failing assertion names the URL shape.
            assertEquals(link, R.id.nav_serial, destination)
            assertEquals("glass_garden", MainActivity.navController.currentBackStackEntry?.arguments?.getString("alias"))
            MainActivity.navController.popBackStack()
        }

        val notifications = context.getSystemService(NotificationManager::class.java)
        // Notification id 7 is posted so that its cancellation can be seen below.
        notifications.notify(7, NotificationCompat.Builder(context, "default").setSmallIcon(R.drawable.ic_notification).build())
        // A torrent link with a notificationId opens a chooser that shares the URL as EXTRA_TEXT,
        // and notification 7 is cancelled.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/torrent/1.torrent"))
            .putExtra("notificationId", 7))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://example.org/torrent/1.torrent",
            chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(0, shadowOf(notifications).size())

    }

    @Test fun connectivityReportsLossAndReloadsTheListTabOnReturn() {
        val activity = start().get()
        Wait.until { destination == R.id.nav_oblevex }
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        val network = context.getSystemService(ConnectivityManager::class.java).activeNetwork

        // Capabilities with no transport make the network count as offline. The broadcast makes
        // the activity check again.
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Wait.until { activity.snackbarText() != null }
        assertEquals(activity.getString(R.string.error_no_internet), activity.snackbarText())

        // The entry is kept to prove that a reload creates a new back stack entry for the same
        // destination.
        val feed = MainActivity.navController.currentBackStackEntry
        connectivity.setNetworkCapabilities(network, online)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(activity.mainLooper).idle()
        assertEquals(R.id.nav_oblevex, destination)
        // Same destination id but a different entry, so the list tab was navigated to again rather
        // than kept.
        assertNotEquals(feed, MainActivity.navController.currentBackStackEntry)
    }

    /**
     * With no sheet, a message is a snackbar and no toast. While a bottom sheet is shown, messages
     * become toasts.
     */
    @Test fun messagesAreSnackbarsOrToastsBehindABottomSheet() {
        val activity = start().get()
        Wait.until { destination == R.id.nav_oblevex }
        MainActivity.showMessage(R.string.error_no_internet)
        shadowOf(activity.mainLooper).idle()
        assertEquals(activity.getString(R.string.error_no_internet), activity.snackbarText())
        assertNull(ShadowToast.getTextOfLatestToast())

        MainActivity.showBottomSheet(R.string.filters)
        shadowOf(activity.mainLooper).idle()
        MainActivity.showMessage("behind the sheet")
        assertEquals("behind the sheet", ShadowToast.getTextOfLatestToast())
        // closed by back, as by a swipe, the sheet leaves and messages are snackbars again
        (activity.supportFragmentManager.findFragmentByTag("bottom_sheet") as BottomSheetFragment).requireDialog().cancel()
        shadowOf(activity.mainLooper).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("bottom_sheet"))
        MainActivity.showMessage("sheet closed")
        // Still the earlier text, so "sheet closed" did not produce a toast.
        assertEquals("behind the sheet", ShadowToast.getTextOfLatestToast())
    }

    @Test fun savedStateKeepsTheAccount() {
        val controller = start()
        Wait.until { MainActivity.authManager.profile != null }
        val profile = MainActivity.authManager.profile
        val state = Bundle()
        controller.saveInstanceState(state)
        // The account is saved under "account" as JSON, and it must equal the live profile once
        // parsed.
        assertEquals(profile, Account.fromJson(state.getString("account")))
        // A new activity set up from the saved bundle must end with the same profile. destroy()
        // then shuts it down.
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup(state)
        assertEquals(profile, MainActivity.authManager.profile)
        restored.destroy()
    }
}

/*
 * Robolectric tests for the settings tab and the terms-of-use screen under it. openSettings sets
 * up the test WorkManager, stores a session, and keeps its token. It waits for the profile,
 * switches tabs, and returns the SettingsFragment once it is the primary navigation fragment. The
 * episode check is looked up as unique work named from an MD5 hex of that token. Push
 * subscriptions live in the stub server's data. subscribedAndScheduled sets up both, and
 * waitUnsubscribedAndCancelled waits until logout or the switch has undone both.
 */
package dev.pelberio.lostfilm.ui.settings

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.util.EpisodeCheckSchedulerKt
import app.util.Md5HexKt
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import testing.TestWorkManager
import dev.pelberio.lostfilm.ui.termsOfUse.TermsOfUseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.StubServerRule
import testing.Wait
import java.time.Duration
import ui.bottomsheet.BottomSheetFragment

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    @get:Rule val stub = StubServerRule()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var activity: MainActivity
    private lateinit var token: String

    /** Signed in as user 1 (tester, Иван Петров), the profile loaded, then the settings tab. */
    private fun openSettings(): SettingsFragment {
        // WorkManager must be set up before the activity starts, because scheduling goes through
        // it.
        TestWorkManager.init(app)
        // The session token is kept because the unique work's name is derived from it.
        token = stub.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The account row shows profile fields, so the profile must be loaded before the tab
        // opens.
        Wait.until { MainActivity.authManager.profile != null }
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_settings
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The tab switch is asynchronous, so this waits until the host's primary navigation
        // fragment is a SettingsFragment.
        Wait.until { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        return host.childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    /** The row of the preference key, scrolled into view. */
    private fun row(fragment: PreferenceFragmentCompat, key: String): View {
        // The preference's order is used as its adapter position. This holds only while every
        // preference's order equals its index in the list.
        val position = fragment.findPreference<Preference>(key)!!.order
        fragment.listView.scrollToPosition(position)
        // scrollToPosition only takes effect on the next layout pass, so the holder is waited for.
        Wait.until { fragment.listView.findViewHolderForAdapterPosition(position) != null }
        return fragment.listView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun checkWork() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("lf_" + Md5HexKt.md5PaddedHex(token)).get()

    /** The push token subscribed and the episode check scheduled, as after a sign-in. */
    private fun subscribedAndScheduled(): String {
        // Task.result is read without waiting, so the push token task must already be complete
        // here.
        val fbt = FirebaseMessaging.getInstance().token.result
        // The push token is registered for user 1 on the stub server, as a sign-in would.
        synchronized(stub.server.data) { stub.server.data.pushSubscriptions[fbt] = 1 }
        EpisodeCheckSchedulerKt.schedule(app, null, null)
        return fbt
    }

    private fun waitUnsubscribedAndCancelled(fbt: String) {
        Wait.until { fbt !in stub.server.data.pushSubscriptions }
        // The non-empty check stops all() from passing on an empty list when the work was never
        // scheduled.
        Wait.until { checkWork().isNotEmpty() && checkWork().all { it.state == WorkInfo.State.CANCELLED } }
    }

    @Test fun accountRowShownAndLogout() {
        val fragment = openSettings()
        val fbt = subscribedAndScheduled()
        val account = row(fragment, "account")
        Wait.until { account.findViewById<TextView>(R.id.accountUsername).text == "tester" }
        assertEquals("Иван Петров", account.findViewById<TextView>(R.id.accountName).text)

        account.findViewById<TextView>(R.id.accountLogoutButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Wait.until { MainActivity.navController.currentDestination?.id == R.id.nav_signin }
        // Logout must clear the stored session, read back here as an empty string.
        assertEquals("", prefs.getString("session", ""))
        waitUnsubscribedAndCancelled(fbt)
    }

    /**
     * Opening the terms, going back and switching tabs before the rows are bound must still leave
     * navigation on nav_oblevex.
     */
    @Test fun leavingTermsAndSettingsBeforeTheirRowsAreBound() {
        row(openSettings(), "terms_of_use").performClick()
        shadowOf(activity.mainLooper).idle()
        MainActivity.navController.popBackStack()
        shadowOf(activity.mainLooper).idle()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_oblevex
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(500))
        assertEquals(R.id.nav_oblevex, MainActivity.navController.currentDestination?.id)
    }

    @Test fun notificationsSwitchedOffAndOn() {
        val fragment = openSettings()
        val fbt = subscribedAndScheduled()
        val switch = row(fragment, "show_notifications")

        // Switching notifications off must unsubscribe the push token, cancel the check work and
        // disable the check-time preference.
        switch.performClick()
        waitUnsubscribedAndCancelled(fbt)
        assertFalse(fragment.findPreference<Preference>("new_episodes_check_time")!!.isEnabled)

        switch.performClick()
        Wait.until { stub.server.data.pushSubscriptions[fbt] == 1 }
        Wait.until { checkWork().any { it.state == WorkInfo.State.ENQUEUED } }
        // The re-enqueued check must repeat every 7,200,000 ms, which is two hours.
        assertEquals(7200_000L, checkWork().single { it.state == WorkInfo.State.ENQUEUED }.periodicityInfo!!.repeatIntervalMillis)
        assertTrue(fragment.findPreference<Preference>("new_episodes_check_time")!!.isEnabled)
    }

    @Test fun termsOfUseRulesSheetEmailAndBack() {
        row(openSettings(), "terms_of_use").performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The terms fragment's rows can only be found once its view exists.
        Wait.until { (host.childFragmentManager.primaryNavigationFragment as? TermsOfUseFragment)?.view != null }
        val terms = host.childFragmentManager.primaryNavigationFragment as TermsOfUseFragment

        row(terms, "lostfilm_rules").performClick()
        Wait.until { activity.supportFragmentManager.findFragmentByTag("bottom_sheet") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("bottom_sheet") as BottomSheetFragment
        // Reading content can throw before the sheet's view exists. runCatching treats that as not
        // ready until the six rule rows are present.
        Wait.until { sheet.isAdded && runCatching { sheet.content.childCount == 6 }.getOrDefault(false) }
        assertEquals("1. Общие положения", sheet.content.getChildAt(0).findViewById<TextView>(R.id.bottomSheetSubtitle).text)
        assertEquals("Один человек — одна учётная запись.", sheet.content.getChildAt(2).findViewById<TextView>(R.id.bottomSheetText).text)
        sheet.dismiss()

        row(terms, "terms_3").performClick()
        // The row's click must start a mailto intent, which Robolectric records as the next
        // started activity.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals("mailto:" + activity.getString(R.string.qs_email), mail.dataString)
        assertEquals(activity.getString(R.string.qs_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        // The toolbar row's back button gets its listener only when bound, so the test waits for
        // it before clicking.
        Wait.until { row(terms, "toolbar").findViewById<TextView>(R.id.backButton).hasOnClickListeners() }
        row(terms, "toolbar").findViewById<TextView>(R.id.backButton).performClick()
        Wait.until { MainActivity.navController.currentDestination?.id == R.id.nav_settings }
    }
}

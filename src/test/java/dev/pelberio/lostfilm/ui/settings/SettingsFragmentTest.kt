package dev.pelberio.lostfilm.ui.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.util.Md5HexKt
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import testing.StubServerRule
import testing.Wait

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    @get:Rule val stub = StubServerRule()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var activity: MainActivity
    private lateinit var token: String

    /** Signed in as user 1 (tester, Иван Петров), the profile loaded, then the settings tab. */
    private fun openSettings(): SettingsFragment {
        token = stub.server.data.signIn(1)
        prefs.edit().putString("session", token).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Wait.until { MainActivity.authManager.profile != null }
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_settings
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        Wait.until { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        return host.childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    private fun row(fragment: SettingsFragment, key: String) =
        fragment.listView.findViewHolderForAdapterPosition(fragment.findPreference<androidx.preference.Preference>(key)!!.order)!!.itemView

    private fun checkWork() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("lf_" + Md5HexKt.md5PaddedHex(token)).get()

    @Test fun accountRowShownAndLogout() {
        val fragment = openSettings()
        val account = row(fragment, "account")
        Wait.until { account.findViewById<TextView>(R.id.accountUsername).text == "tester" }
        assertEquals("Иван Петров", account.findViewById<TextView>(R.id.accountName).text)

        account.findViewById<TextView>(R.id.accountLogoutButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        (dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Wait.until { MainActivity.navController.currentDestination?.id == R.id.nav_signin }
        assertEquals("", prefs.getString("session", ""))
    }

    @Test fun notificationsSwitchedOffAndOn() {
        val fragment = openSettings()
        val fbt = FirebaseMessaging.getInstance().token.result
        stub.server.data.pushSubscriptions[fbt] = 1
        val switch = row(fragment, "show_notifications")

        switch.performClick()
        Wait.until { !stub.server.data.pushSubscriptions.containsKey(fbt) }
        assertTrue(checkWork().all { it.state == WorkInfo.State.CANCELLED })
        assertTrue(!fragment.findPreference<androidx.preference.Preference>("new_episodes_check_time")!!.isEnabled)

        switch.performClick()
        Wait.until { stub.server.data.pushSubscriptions[fbt] == 1 }
        Wait.until { checkWork().any { it.state == WorkInfo.State.ENQUEUED } }
        assertEquals(7200_000L, checkWork().single { it.state == WorkInfo.State.ENQUEUED }.periodicityInfo!!.repeatIntervalMillis)
        assertTrue(fragment.findPreference<androidx.preference.Preference>("new_episodes_check_time")!!.isEnabled)
    }
}

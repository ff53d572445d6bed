/*
 * Builds the settings screen from a preference resource and ties the new-episode check to the
 * notifications switch. The switch is enabled only when Play Services reports success, and five
 * dependent preferences are greyed out while it is off. Changing the check interval or toggling
 * notifications always cancels the pending episode check and schedules a new one only when
 * notifications end up on; toggling first fetches a push token and hands it, with the on/off
 * state, to subscribePush. After the view exists, the list is padded below the status bar,
 * navigation is shown and the account row is bound, retrying until that row is laid out.
 */
package dev.pelberio.lostfilm.ui.settings

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.button.MaterialButton
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import util.AppVersion
import app.util.StatusBarHelper
import util.cancelEpisodeCheck
import util.fetchFcmToken
import util.loadImage
import util.runDelayed
import util.schedule
import util.smoothScroll
import util.subscribePush

class SettingsFragment : PreferenceFragmentCompat() {

    companion object

    /**
     * Gives false both when the fragment has no context yet and when the availability check
     * throws, so in either case the notifications switch stays disabled.
     */
    private fun isPlayServicesAvailable(): Boolean {
        val ctx = context ?: return false
        return try {
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS
        } catch (_: Exception) {
            false
        }
    }

    /**
     * First resets the row to its signed-out look (default icon, account label, hidden name), so a
     * null profile simply leaves it that way; with a profile it starts the avatar load and fills
     * the username and full name. The logout listener is attached in both cases.
     */
    @SuppressLint("SetTextI18n")
    private fun bindAccountView(view: View?) {
        val avatar = view?.findViewById<ImageView>(R.id.accountAvatar)
        val logoutBtn = view?.findViewById<MaterialButton>(R.id.accountLogoutButton)
        val usernameText = view?.findViewById<TextView>(R.id.accountUsername)
        val nameText = view?.findViewById<TextView>(R.id.accountName)

        avatar?.setImageResource(R.drawable.ic_outline_account_circle_24)
        avatar?.invalidate()
        usernameText?.text = resources.getText(R.string.account)
        nameText?.text = ""
        nameText?.visibility = View.GONE

        logoutBtn?.setOnClickListener { onLogoutClick(it) }

        val profile = MainActivity.authManager.profile ?: return
        loadImage(view?.context, profile.avatarUrl, AvatarCallback(avatar, this))

        // The space goes in only when a last name exists: "Ann" and "Lee" give "Ann Lee", "Ann"
        // with no last name gives "Ann", and no first name with "Lee" gives " Lee".
        val hasLastName = !profile.lastName.isNullOrEmpty()
        usernameText?.text = profile.username ?: ""
        nameText?.text = "${profile.firstName ?: ""}${if (hasLastName) " " else ""}${profile.lastName ?: ""}"
        // When both names are null or empty the combined text is "", so the name line stays
        // hidden.
        nameText?.visibility = if (nameText?.text != "") View.VISIBLE else View.GONE
    }

    /**
     * Result handler for loadImage: a null bitmap puts the default account icon back, otherwise
     * the bitmap is shown as a circular rounded drawable built with the fragment's resources.
     */
    private class AvatarCallback(
        private val view: ImageView?,
        private val fragment: SettingsFragment
    ) : (Bitmap?) -> Unit {
        override fun invoke(bitmap: Bitmap?) {
            if (bitmap == null) {
                view?.setImageResource(R.drawable.ic_outline_account_circle_24)
            } else {
                view?.let { iv ->
                    RoundedBitmapDrawableFactory.create(fragment.resources, bitmap).also {
                        it.isCircular = true
                        iv.setImageDrawable(it)
                    }
                }
            }
            view?.invalidate()
        }
    }

    private fun bindAccountPreference() {
        val pref = findPreference<Preference>("account")
        // Assumes the preference's order equals its position in the list. Until that row is laid
        // out with the avatar view, this retries every 100 ms while the screen's view exists.
        val prefView = pref?.let { listView.findViewHolderForAdapterPosition(it.order)?.itemView }
        if (prefView?.findViewById<ImageView>(R.id.accountAvatar) != null) {
            bindAccountView(prefView)
        } else {
            // The account row may not be laid out yet; try again shortly.
            runDelayed(100) { if (view != null) bindAccountPreference() }
        }
    }

    /**
     * Turns on or off the five preferences that only matter while notifications are on; keys
     * missing from the resource are skipped by the safe calls.
     */
    private fun setPreferencesEnabled(enabled: Boolean) {
        val checkTimePreference = findPreference<ListPreference>("new_episodes_check_time")
        val autoMarkAsWatchedPreference =
            findPreference<SwitchPreferenceCompat>("auto_mark_as_watched")
        val titleInEnglishPreference = findPreference<SwitchPreferenceCompat>("title_in_english")
        val showBtnSharePreference = findPreference<SwitchPreferenceCompat>("show_btn_share")
        val showBtnDownloadPreference = findPreference<SwitchPreferenceCompat>("show_btn_download")

        checkTimePreference?.isEnabled = enabled
        autoMarkAsWatchedPreference?.isEnabled = enabled
        titleInEnglishPreference?.isEnabled = enabled
        showBtnSharePreference?.isEnabled = enabled
        showBtnDownloadPreference?.isEnabled = enabled
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        val showNotificationsPreference =
            findPreference<SwitchPreferenceCompat>("show_notifications")
        val checkTimePreference = findPreference<ListPreference>("new_episodes_check_time")
        val termsOfUsePreference = findPreference<Preference>("terms_of_use")
        val appVersionPreference = findPreference<Preference>("app_version")

        // The dependents follow the switch's saved checked state, so with the switch absent or off
        // they start disabled.
        showNotificationsPreference?.isEnabled = isPlayServicesAvailable()
        setPreferencesEnabled(showNotificationsPreference?.isChecked == true)

        checkTimePreference?.apply {
            // Returning true lets the preference store the new value; the listener runs before
            // that store, which is why the value is passed on explicitly.
            onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    onSyncIntervalChanged(showNotificationsPreference, newValue)
                    return@OnPreferenceChangeListener true
                }
        }

        showNotificationsPreference?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, isChecked ->
                onNotificationsToggled(isChecked)
                return@OnPreferenceChangeListener true
            }
        }

        termsOfUsePreference?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                onTermsOfUseClicked(it)
                return@OnPreferenceClickListener true
            }
        }

        appVersionPreference?.apply {
            summary = AppVersion.getVersionName(context)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Top padding equal to the status bar height keeps the first row from sitting under the
        // status bar.
        listView.apply {
            setPadding(
                paddingLeft,
                StatusBarHelper.getStatusBarHeight(view.context),
                paddingRight,
                paddingBottom
            )
        }

        MainActivity.setNavigationVisible(true)

        bindAccountPreference()
    }

    /**
     * Public entry point for callers outside the fragment to bring the list smoothly back to its
     * first row.
     */
    fun scrollToTop() {
        listView.smoothScroll(scrollPosition = 0)
    }

    private fun onSyncIntervalChanged(
        showNotificationsPreference: SwitchPreferenceCompat?,
        newValue: Any
    ) {
        // The list entry value must be a numeric string; anything else throws
        // NumberFormatException here, before the existing check is cancelled.
        val newInterval = (newValue as String).toLong()
        context?.let { ctx ->
            ctx.cancelEpisodeCheck()

            // Rescheduling uses the new interval and only happens while notifications are on, so
            // with them off a change just cancels the check.
            if (showNotificationsPreference?.isChecked == true) {
                ctx.schedule(null, newInterval)
            }
        }
    }

    /**
     * Receives the token from fetchFcmToken and passes it with the on/off flag to subscribePush;
     * in its completion the episode check is cancelled and, only when enabling, scheduled again
     * with default arguments. If the fragment has lost its context by then, nothing is
     * rescheduled.
     */
    private class ToggleCallback(
        private val fragment: SettingsFragment,
        private val enabled: Boolean
    ) : (String?) -> Unit {
        override fun invoke(token: String?) {
            subscribePush(fragment.context, null, token, enabled) {
                fragment.context?.let { ctx ->
                    ctx.cancelEpisodeCheck()
                    if (enabled) {
                        ctx.schedule()
                    }
                }
            }
        }
    }

    private fun onNotificationsToggled(
        isChecked: Any?,
    ) {
        // The value arrives as Any?, and only a Boolean true counts as on; the dependents are
        // updated at once, without waiting for the token request.
        val enabled = isChecked == true
        fetchFcmToken(ToggleCallback(this, enabled))
        setPreferencesEnabled(enabled)
    }


    private fun onLogoutClick(view: View) {
        MainActivity.authManager.showSignOutDialog(null)
    }

    private fun onTermsOfUseClicked(preference: Preference) {
        MainActivity.navigate(R.id.nav_terms_of_use)
    }
}

/*
 * Hosts the app's single screen: a navigation graph driven by a bottom bar, link handling, bottom
 * sheets and messages. onCreate fills static fields in the companion (activity, request and
 * session managers, nav controller, cache), and the companion's helpers read them, so none of them
 * may be called before onCreate has run. Incoming VIEW intents go through handleIntent, which
 * turns a site link into a share sheet, an account action or a serial screen. A connectivity
 * receiver is registered in onResume and removed in onPause, and it reports to onStatusChanged to
 * show an offline message or reload a list tab.
 */
package dev.pelberio.lostfilm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import auth.ApiClient
import auth.NetworkReceiver
import auth.NetworkReceiver.NetworkListener
import auth.SessionManager
import ui.bottomsheet.BottomSheetFragment
import cache.Cache
import cache.CacheConfig
import com.google.android.material.snackbar.Snackbar
import app.binding.ActivityBinding
import dev.pelberio.lostfilm.ui.oblevex.OblevexFragment
import dev.pelberio.lostfilm.ui.schedule.ScheduleFragment
import dev.pelberio.lostfilm.ui.serials.SerialsFragment
import dev.pelberio.lostfilm.ui.settings.SettingsFragment
import model.PageCacheEntry
import org.json.JSONObject
import java.security.InvalidParameterException
import app.util.InsetType
import util.getInset
import util.hideKeyboard

class MainActivity : AppCompatActivity(), NetworkListener {
    private lateinit var binding: ActivityBinding

    /**
     * Broadcasts only reach onStatusChanged while it is registered, from onResume to onPause;
     * NetworkReceiver.setListener points it at this activity.
     */
    private val connectivityReceiver: BroadcastReceiver = NetworkReceiver()

    /**
     * Resets the screen after a navigation or a return: it hides any bottom sheet and the
     * keyboard, and ends the pull-to-refresh spinner if the current layout has one.
     */
    private fun stopRefreshing() {
        hideBottomSheet()
        currentActivity?.applicationContext.hideKeyboard()
        binding.appContainer.findViewById<SwipeRefreshLayout>(R.id.appSwipeRefreshLayout)?.isRefreshing = false
    }

    // Pops the current destination and opens it again to reload its content
    private fun navigateToDestination(destination: Int) {
        navController.popBackStack()
        navigate(destination)
    }

    /**
     * Runs on every destination change, so a spinner, sheet or keyboard left from the previous
     * screen does not carry over.
     */
    private fun onDestinationChanged(
        navController: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) = stopRefreshing()

    /**
     * Tapping the selected tab again unwinds its back stack down to the tab's own destination,
     * which is kept, then scrolls that screen to the top.
     */
    private fun onNavItemReselected(item: MenuItem) {
        navController.popBackStack(item.itemId, false)
        // The shown fragment is taken from the NavHostFragment, assumed to be the first fragment;
        // if there is none or the cast fails, the exception leaves navDestination null and nothing
        // scrolls.
        val navDestination = try {
            ((activity as MainActivity).supportFragmentManager.fragments
                .first() as? NavHostFragment)?.childFragmentManager
                ?.primaryNavigationFragment
        } catch (e: Exception) {
            null
        }
        when (item.itemId) {
            R.id.nav_oblevex -> {
                (navDestination as? OblevexFragment)?.scrollToTop()
            }
            R.id.nav_schedule -> {
                (navDestination as? ScheduleFragment)?.scrollToTop()
            }
            R.id.nav_serials -> {
                (navDestination as? SerialsFragment)?.scrollToTop()
            }
            R.id.nav_settings -> {
                (navDestination as? SettingsFragment)?.scrollToTop()
            }
        }
    }

    /**
     * Every tab switch first unwinds to the oblevex root, so tabs do not stack on each other;
     * returning true keeps the item shown as selected.
     */
    private fun onNavItemSelected(item: MenuItem) : Boolean {
        navController.popBackStack(R.id.nav_oblevex, false)
        // The unwinding already shows the feed; opening it again would stack a second one.
        if (item.itemId != R.id.nav_oblevex) navigate(item.itemId)
        return true
    }

    /**
     * While logged out with the keyboard open, the container is padded by the IME inset less the
     * bottom inset, e.g. 800 and 48 give 752, so the content sits above the keyboard; otherwise
     * the padding goes back to 0.
     */
    private fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat) : WindowInsetsCompat{
        val isKeyboardShown = insets.isVisible(WindowInsetsCompat.Type.ime())
        val bottomIndent =
            if (!authManager.isLoggedIn() && isKeyboardShown)
                insets.getInset(InsetType.IME) - insets.getInset(InsetType.BOTTOM) else 0
        binding.appContainer.setPadding(
            binding.appContainer.paddingLeft,
            binding.appContainer.paddingTop,
            binding.appContainer.paddingRight,
            bottomIndent
        )
        return insets
    }

    /**
     * Runs on resume and on regained focus; the spinner is only reset once the graph has a current
     * destination.
     */
    private fun resumeContent() {
        hideBottomSheet()
        if (navController.currentDestination != null) stopRefreshing()
    }

    /**
     * With no argument it reads the activity's own intent. Only ACTION_VIEW links are handled,
     * checked in a fixed order: torrent, then mirror request, then episode, then season, seasons
     * list and serial.
     */
    private fun handleIntent(intent: Intent? = null) {
        val i = intent ?: this.intent
        if (i.action == Intent.ACTION_VIEW) {
            i.dataString?.let { string ->
                val torrentUrl = Regex("/torrent/").find(string)?.value
                val mirrorUrl = Regex("/mr/request").find(string)?.value
                // For "/series/foo/season_2/episode_5" the groups are the whole match, "foo", "2"
                // and "5"; only the alias "foo" is used, so the serial screen opens, not the
                // episode.
                val episodeMatches = Regex("/series/(\\w+)/season_(\\d+)/episode_(\\d+)/?")
                    .find(string)?.groupValues
                // The $ anchor stops this from matching an episode link, so "/series/foo/season_2"
                // matches here but ".../season_2/episode_5" does not.
                val seasonMatches = Regex("/series/(\\w+)/season_(\\d+)/?$")
                    .find(string)?.groupValues
                val seasonsMatches = Regex("/series/(\\w+)/seasons/?")
                    .find(string)?.groupValues
                val serialsMatches = Regex("/series/(\\w+)/?$")
                    .find(string)?.groupValues
                // A torrent link is offered to other apps through a share chooser instead of being
                // opened; if it came from a notification, that notification is also cancelled.
                if (torrentUrl != null) {
                    val notificationId = i.getIntExtra("notificationId", 0)
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, string)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also {
                        Intent.createChooser(it, resources.getString(R.string.share))
                            .also { intent ->
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                    }
                    if (notificationId != 0)
                        NotificationManagerCompat.from(this).cancel(notificationId)
                } else
                    if (mirrorUrl != null) {
                        // The last path segment picks the action: ".../mr/request/1" confirms the
                        // e-mail, ".../mr/request/2" opens the password change, and any other
                        // value does nothing.
                        val request = string.substring(string.lastIndexOf("/") + 1)
                        if (request == "1")
                            authManager.confirmEmail(string)
                        else
                            if (request == "2")
                                authManager.openChangePassword(string)
                    } else
                        if (episodeMatches != null)
                            openSerial(episodeMatches[1])
                        else
                            if (seasonMatches != null || seasonsMatches != null || serialsMatches != null) {
                                // Only one of the three is non-null here in practice; the first
                                // present alias wins.
                                val alias =
                                    seasonMatches?.get(1) ?: seasonsMatches?.get(1) ?: serialsMatches?.get(1)
                                if (alias != null) openSerial(alias)
                            }
                // Clearing the action and storing the intent back means a later handleIntent()
                // call on the activity's intent does nothing, so the link is not handled twice.
                i.action = null
                this.intent = i
            }
        }
    }

    override fun onStatusChanged(isConnected: Boolean) {
        // A loss of connection is reported once and marked in `connected`; the next connection
        // reloads, but only for the three list tabs; any other destination is left as it is.
        if (isConnected && connected) {
            connected = false
            // Without a current destination there is nothing to reload, and the flag is already
            // cleared.
            val destination = navController.currentDestination?.id ?: return
            val actualDestination = when (destination) {
                R.id.nav_oblevex -> R.id.nav_oblevex
                R.id.nav_schedule -> R.id.nav_schedule
                R.id.nav_serials -> R.id.nav_serials
                else -> return
            }
            // Reloading pops the list and opens it again, so the fragment fetches its data afresh.
            navigateToDestination(actualDestination)
        } else if (!isConnected && !connected) {
            connected = true
            showMessage(R.string.error_no_internet, true)
        }
    }

    /**
     * The theme is set before super.onCreate so it applies to the inflated views; decor fitting is
     * off, so insets are handled in onApplyWindowInsets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        cache = Cache.create(CacheConfig.create(cacheDir.absolutePath, PageCacheEntry.pages))
        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set before ApiClient and SessionManager are built, since the companion helpers they may
        // use read it through activity.
        currentActivity = this
        requestManager = ApiClient(this)
        authManager = SessionManager(this)
        // Gets the bundle that onSaveInstanceState filled under "session" and "account", or null
        // on a fresh start.
        authManager.restoreState(savedInstanceState)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navController = navHostFragment.navController

        //Setup Navigation
        NavigationUI.setupWithNavController(binding.bottomNavigationView, navController)

        navController.addOnDestinationChangedListener(::onDestinationChanged)
        binding.bottomNavigationView.setOnItemReselectedListener(::onNavItemReselected)
        binding.bottomNavigationView.setOnItemSelectedListener(::onNavItemSelected)
        ViewCompat.setOnApplyWindowInsetsListener(binding.appContainer, ::onApplyWindowInsets)
        if (authManager.isLoggedIn()) authManager.restoreSession()

        // Runs last, because openSerial needs navController and the listeners set above.
        handleIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        this.unregisterReceiver(connectivityReceiver)
        hideBottomSheet()
        // A pending request for this method is dropped so its callback does not run after the
        // pause.
        requestManager.cancel("v1/lostfilm.getRules")
        // Cleared so that a connection lost while paused is reported again once the receiver is
        // back.
        connected = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        NetworkReceiver.setListener(this)
        this.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        resumeContent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only non-null values are written; the profile is stored as its JSON text.
        if (authManager.sessionToken != null) outState.putString("session", authManager.sessionToken)
        if (authManager.profile != null) outState.putString("account", authManager.profile?.toJson()?.toString())
        super.onSaveInstanceState(outState)
    }

    /**
     * A focus return, e.g. after a dialog or the share chooser closes, resets the screen like
     * onResume does.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) resumeContent()
    }

    /**
     * These fields hold references to the activity and its views; the lateinit ones throw if read
     * before onCreate assigns them.
     */
    companion object ActivityHelper {
        /**
         * Exposes the companion as a plain static field for Java callers.
         */
        @JvmField
        val helper: ActivityHelper = this
        /**
         * True from the moment a loss of connection is reported until the next reconnect, despite
         * its name.
         */
        private var connected = false
        @SuppressLint("StaticFieldLeak")
        lateinit var requestManager: ApiClient
        @SuppressLint("StaticFieldLeak")
        lateinit var authManager: SessionManager
        @SuppressLint("StaticFieldLeak")
        lateinit var navController: NavController
        private var currentSnackbar: Snackbar? = null
        var cache: Cache<PageCacheEntry>? = null
            private set
        @SuppressLint("StaticFieldLeak")
        private var currentActivity: Activity? = null

        val activity: Activity?
            get() = currentActivity

        fun hideBottomSheet() {
            findBottomSheet()?.dismiss()
        }

        /**
         * The tag matches the one showBottomSheet passes to show, so it finds the sheet that was
         * opened last; it fails if the activity is not set.
         */
        private fun findBottomSheet(): BottomSheetFragment? =
            (activity as MainActivity).supportFragmentManager
                .findFragmentByTag("bottom_sheet") as BottomSheetFragment?

        private fun showSnackOrToast(message: Any, duration: Int) {
            // Only string resource ids and text are accepted; any other type throws.
            if (message !is CharSequence && message !is Int)
                throw InvalidParameterException()
            val sheet = findBottomSheet()
            if (sheet != null && sheet.isAdded) {
                // A snackbar would be hidden behind the bottom sheet, so a toast is shown instead
                val context = activity?.applicationContext
                val string = if (message is Int) context?.resources?.getString(message)
                    else message.toString()
                // Snackbar durations map to toast lengths: LENGTH_SHORT stays short, and any other
                // value, such as LENGTH_LONG or LENGTH_INDEFINITE, becomes long.
                val length =
                    if (duration == Snackbar.LENGTH_SHORT) Toast.LENGTH_SHORT
                    else Toast.LENGTH_LONG
                Toast.makeText(context, string, length).show()
            } else {
                // Logged in, the snackbar is placed above the bottom bar; logged out, there is no
                // bar, so the container is used. Without either view no message is shown.
                val anchorView: View? =
                    if (authManager.isLoggedIn()) activity?.findViewById(R.id.bottomNavigationView)
                    else activity?.findViewById(R.id.appContainer)
                anchorView ?: return
                currentSnackbar =
                    if (message is Int)
                        Snackbar.make(anchorView, message, duration)
                    else
                        Snackbar.make(anchorView, message as CharSequence, duration)
                // A tap anywhere on the snackbar dismisses it.
                currentSnackbar?.view?.setOnClickListener { currentSnackbar?.dismiss() }
                if (authManager.isLoggedIn()) currentSnackbar?.anchorView = anchorView
                currentSnackbar?.show()
            }
        }

        /**
         * Passes parameters through as the destination's arguments, e.g. the alias bundle from
         * openSerial.
         */
        fun navigate(destination: Int, parameters: Bundle? = null) = navController.navigate(destination, parameters)

        fun showBottomSheet(
            resource: Int?,
            type: Int? = null,
            method: String? = null,
            onSuccess: (jsonObject: JSONObject?) -> Unit = {},
            onError: () -> Unit = {},
            parameters: JSONObject? = null,
            onDismiss: (() -> Unit)? = null,
            onReset: (() -> Unit)? = null,
            disableSkeleton: Boolean = false,
            showReset: Boolean = false
        ): BottomSheetFragment {
            // lateinit lets the callbacks below refer to the sheet they are passed to; they run
            // only after the assignment is done.
            lateinit var bottomSheet: BottomSheetFragment
            // With both type and method, the sheet runs a request, showing loading until the final
            // callback; otherwise its callback passes null to onSuccess.
            if (type != null && method != null) {
                bottomSheet = BottomSheetFragment(
                    resource,
                    {
                        bottomSheet.setShowReset(showReset)
                        bottomSheet.setLoading(true)
                        // onSuccess gets the response JSON, onError drops both error arguments,
                        // and the last callback clears the loading state after either outcome.
                        requestManager
                            .request(
                                type,
                                method,
                                parameters,
                                onSuccess,
                                { _, _ -> onError() },
                                { bottomSheet.setLoading(false) }
                            )
                    },
                    {
                        // A request still pending under this method is dropped before onDismiss runs.
                        requestManager.cancel(method)
                        onDismiss?.invoke()
                    },
                    disableSkeleton,
                    onReset
                )
            } else {
                bottomSheet = BottomSheetFragment(
                    resource,
                    {
                        bottomSheet.setShowReset(showReset)
                        onSuccess(null)
                    },
                    onDismiss,
                    disableSkeleton,
                    onReset
                )
            }
            bottomSheet.show(
                (activity as MainActivity).supportFragmentManager,
                "bottom_sheet"
            )
            return bottomSheet
        }

        /**
         * The action is chosen by the current screen, so the serial opens over it through that
         * screen's own action; elsewhere the serial destination is opened directly, and with no
         * current destination nothing happens.
         */
        fun openSerial(alias: String) {
            val bundle = Bundle()
            bundle.putString("alias", alias)
            val fragmentId = navController.currentDestination?.id ?: return
            when (fragmentId) {
                R.id.nav_oblevex -> navigate(R.id.action_nav_oblevex_to_nav_serial, bundle)
                R.id.nav_schedule -> navigate(R.id.action_nav_schedule_to_nav_serial, bundle)
                R.id.nav_search -> navigate(R.id.action_nav_search_to_nav_serial, bundle)
                R.id.nav_serials -> navigate(R.id.action_nav_serials_to_nav_serial, bundle)
                else -> navigate(R.id.nav_serial, bundle)
            }
        }

        // Opens a web page, such as an episode's, in the browser; a path is on the site's host.
        fun openLink(link: String) {
            val activity = activity ?: return
            val uri = Uri.parse(link).let {
                if (it.scheme != null) it
                else Uri.parse("https://" + activity.getString(R.string.app_host) + link)
            }
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

        // Opens the screen a site link names, as a VIEW intent with that link would.
        fun navigateTo(link: String) {
            (activity as MainActivity).handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }

        /**
         * The short form shows a short message; the boolean form maps true to LENGTH_LONG, and the
         * last form takes any snackbar duration.
         */
        fun showMessage(message: Any) = showMessage(message, false)
        fun showMessage(message: Any, isLong: Boolean) {
            showMessage(message, if (isLong) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
        }
        fun showMessage(message: Any, duration: Int) = showSnackOrToast(message, duration)

        /**
         * GONE instead of INVISIBLE, so the bar frees its space in the layout.
         */
        fun setNavigationVisible(visible: Boolean) {
            val navigation =
                activity?.findViewById<View>(R.id.bottomNavigationView)
            navigation?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}

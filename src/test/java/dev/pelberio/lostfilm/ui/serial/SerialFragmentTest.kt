/*
 * Robolectric tests for the serial detail screen, opened by a deep link to the stub server's
 * "series/" path for an alias. Each test waits until the collapsing toolbar has a title, the sign
 * that details are bound. It then checks the text fields, pull-to-refresh, the error snackbar, the
 * episode guide sheet, downloads, the favourite toggle or the filter menu. Guide rows are found by
 * their tags "season-episode", where episode 999 tags a whole season row. Watch and favourite
 * state are read both from WatchStateViewModel and from the stub server's data, so a change must
 * reach both.
 */
package dev.pelberio.lostfilm.ui.serial

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.viewmodel.WatchStateViewModel
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import org.json.JSONArray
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
import serials.SerialViewModel
import testing.StubServerRule
import testing.Wait
import testing.shownSheet
import ui.bottomsheet.BottomSheetFragment

@RunWith(RobolectricTestRunner::class)
class SerialFragmentTest {
    @get:Rule val stub = StubServerRule()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    /** Signed in as user 1 (favourite 1; season 1 of Quiet_Harbor watched), opened by a deep link. */
    private fun open(alias: String) {
        stub.saveSession()
        // baseUrl() is concatenated directly, so it is expected to end with a slash. The activity
        // has to map this ACTION_VIEW link onto the serial screen for the alias.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(stub.server.baseUrl() + "series/" + alias))
        activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private val watchState get() = ViewModelProvider(activity)[WatchStateViewModel::class.java]
    /**
     * The title stays null until the details have loaded and been bound.
     */
    private fun loaded() = view<SubtitleCollapsingToolbarLayout>(R.id.serialCollapsingToolbarLayout).title != null

    /**
     * The guide button is only clicked after the details load. The sheet that shownSheet returns
     * is the one the click opened.
     */
    private fun openGuide(): BottomSheetFragment {
        Wait.until(::loaded)
        view<View>(R.id.serialGuideButton).performClick()
        return shownSheet(activity)
    }

    /**
     * findViewWithTag searches the sheet content, so a tag missing from the guide gives null and
     * fails when used.
     */
    private fun row(sheet: BottomSheetFragment, tag: String): View = sheet.content.findViewWithTag(tag)
    private fun button(row: View, id: Int) = row.findViewById<MaterialButton>(id)

    @Test fun detailsShown() {
        open("Quiet_Harbor")
        Wait.until(::loaded)
        val toolbar = view<SubtitleCollapsingToolbarLayout>(R.id.serialCollapsingToolbarLayout)
        assertEquals("Quiet Harbor", toolbar.title)
        assertEquals("Тихая гавань", toolbar.subtitle)
        assertEquals("Снимается", view<TextView>(R.id.serialStatus).text)
        assertEquals("Northwind TV (США)", view<TextView>(R.id.serialChannelAndCountryText).text.toString())
        assertEquals("Драма, Детектив", view<TextView>(R.id.serialGenreText).text.toString())
        assertEquals("7.9", view<TextView>(R.id.serialRatingImdbText).text.toString())
    }

    @Test fun pullToRefreshReloadsTheDetails() {
        open("Quiet_Harbor")
        Wait.until(::loaded)
        // The status is edited while holding the data's monitor, as the tests do whenever they
        // write stub data that the running server reads.
        synchronized(stub.server.data) { stub.server.data.serial("Quiet_Harbor").put("status", "Завершен") }
        val layout = view<SwipeRefreshLayout>(R.id.appSwipeRefreshLayout)
        // Refresh is started by reading SwipeRefreshLayout's private mListener through reflection
        // and calling onRefresh, without simulating a swipe.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Both conditions must hold: the new status is shown and the spinner has stopped, so the
        // refresh completed rather than merely started.
        Wait.until { view<TextView>(R.id.serialStatus).text == "Завершен" && !layout.isRefreshing }
    }

    @Test fun unknownSerialShowsServerError() {
        open("No_Such_Serial")
        val serials = ViewModelProvider(activity)[SerialViewModel::class.java]
        val snackbar = { activity.window.decorView.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text) }
        // refreshDone alone is not enough, because the snackbar can appear after the flag is set.
        Wait.until { serials.refreshDone.value == true && snackbar() != null }
        val text = snackbar()!!
        assertEquals("Сериал не найден", text.text.toString())
        // A failed load has to leave the details empty, not null and not stale.
        assertTrue(serials.details.value!!.isEmpty())
    }

    @Test fun guideShownWithSeasonsThatExpandAndCollapse() {
        open("Quiet_Harbor")
        val sheet = openGuide()
        // newest season first; season 2 is still running (expanded), season 1 is complete (collapsed)
        assertEquals(listOf("2-999", "1-999"), (0 until sheet.content.childCount).map { sheet.content.getChildAt(it).tag })
        val season1 = row(sheet, "1-999")
        val episodes = season1.findViewById<View>(R.id.guideEpisodes)
        // Season 1 holds four episode rows, all inflated even while the section is hidden.
        assertEquals(4, (episodes as android.view.ViewGroup).childCount)
        assertEquals(View.GONE, episodes.visibility)
        season1.findViewById<View>(R.id.guideContent).performClick()
        assertEquals(View.VISIBLE, episodes.visibility)
        // The toggle arrow is turned by rotationX: 180 when the section is expanded, back to 0
        // when collapsed.
        assertEquals(180f, season1.findViewById<View>(R.id.guideToggle).rotationX)
        season1.findViewById<View>(R.id.guideContent).performClick()
        assertEquals(0f, season1.findViewById<View>(R.id.guideToggle).rotationX)
    }

    @Test fun markingSpreadsBetweenEpisodesAndSeason() {
        open("Quiet_Harbor")
        val sheet = openGuide()
        // Season 1 starts fully watched, so the first click on episode 1 unmarks it.
        val episode = button(row(sheet, "1-1"), R.id.guideViewedButton)
        // unmarking an episode unmarks its season; marking the last one back marks it again
        episode.performClick()
        // The last two arguments are season and episode; episode 999 asks about the whole season.
        Wait.until { watchState.isEpisodeWatched(1, 1, 1) == false }
        assertEquals(false, watchState.isEpisodeWatched(1, 1, 999))
        episode.performClick()
        Wait.until { watchState.isEpisodeWatched(1, 1, 1) == true }
        // Re-marking the only unwatched episode has to mark the season row again.
        assertEquals(true, watchState.isEpisodeWatched(1, 1, 999))
        // marking a season marks every episode shown under it
        button(row(sheet, "2-999"), R.id.guideViewedButton).performClick()
        Wait.until { watchState.isEpisodeWatched(1, 2, 999) == true }
        // All six episodes of season 2 must follow the season mark, not just the season row.
        assertTrue((1..6).all { watchState.isEpisodeWatched(1, 2, it) == true })
        // The server data must record the change too, checked here for season 2 episode 4.
        assertTrue(stub.server.data.isWatched(1, 1, 2, 4))
    }

    @Test fun downloadBroadcastReachesTheReceiver() {
        open("Quiet_Harbor")
        val sheet = openGuide()
        button(row(sheet, "1-2"), R.id.guideDownloadButton).performClick()
        // the manifest's receiver takes the broadcast and queues the file's download
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        Wait.until { downloads.requestCount > 0 }
        val url = shadowOf(downloads.getRequest(0)).uri.toString()
        // The queued URI must point at the stub server's torrent file for season 1 episode 2.
        assertEquals(stub.server.baseUrl() + "torrent/Quiet_Harbor-s1e2-q0.torrent", url)
    }

    @Test fun favouriteToggled() {
        open("Quiet_Harbor")
        Wait.until(::loaded)
        view<View>(R.id.serialFavoriteButton).performClick()
        // Serial 1 starts as a favourite, so one click clears it, first in the view model and then
        // on the server.
        Wait.until { watchState.isFavorite(1) == false }
        assertFalse(stub.server.data.isFavorite(1, 1))
    }

    @Test fun emptyGuideClosesTheSheetWithANotice() {
        // Clearing the seasons before the screen opens leaves the guide empty. The guide button
        // must then show a dialog with guide_empty rather than a sheet of rows.
        stub.server.data.serial("North_Signal").put("seasons", JSONArray())
        open("North_Signal")
        Wait.until(::loaded)
        view<View>(R.id.serialGuideButton).performClick()
        // The dialog and its message view appear asynchronously, so the test waits for the message
        // view before reading it.
        Wait.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message) != null }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(activity.getString(R.string.guide_empty), message.text.toString())
    }

    @Test fun categoryOpensTheFilteredCatalogue() {
        open("Quiet_Harbor")
        Wait.until(::loaded)
        // performIdentifierAction fires the menu item directly, without opening the overflow menu.
        view<com.google.android.material.appbar.MaterialToolbar>(R.id.serialTopAppBar).menu
            .performIdentifierAction(R.id.action_filter_by, 0)
        val sheet = shownSheet(activity)
        // The sheet rows follow the order in the comment below, so index 2 is the genre Детектив.
        assertEquals(4, sheet.content.childCount)
        // channel, then the genres Драма and Детектив, then the type
        sheet.content.getChildAt(2).performClick()
        Wait.until { MainActivity.navController.currentDestination?.id == R.id.nav_serials }
        val args = MainActivity.navController.currentBackStackEntry!!.arguments!!
        assertEquals("genres", args.getString("filterBy"))
        // The chosen genre reaches the catalogue as filterBy "genres" and filterByValue 2.
        assertEquals(2, args.getInt("filterByValue"))
    }
}

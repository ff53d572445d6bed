/*
 * Tests the feed tab through OblevexAdapter's current list and its bound rows. Row 0 is the top
 * bar that holds the filter action, and rows from 1 on are episodes. start() saves user 1's
 * session and launches MainActivity, which opens this tab. startLoaded() then waits for the first
 * page of 5 episodes. Filter tests open the bottom sheet from row 0's first top action and drive
 * it with the shared click and clickText helpers.
 */
package dev.pelberio.lostfilm.ui.oblevex

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.oblevex.OblevexAdapter
import app.viewmodel.WatchStateViewModel
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import model.Episode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.google.android.material.button.MaterialButton
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubServerRule
import testing.Wait
import testing.click
import testing.clickText
import testing.shownSheet
import ui.bottomsheet.BottomSheetFragment

/** The feed tab, signed in as user 1 (favourites: serials 1 and 3); the stub serves 5 a page. */
@RunWith(RobolectricTestRunner::class)
class OblevexFragmentTest {
    @get:Rule val stub = StubServerRule()
    private lateinit var activity: MainActivity

    private fun start() {
        stub.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private val list get() = activity.findViewById<RecyclerView>(R.id.oblevexList)
    /**
     * filterIsInstance keeps only episode rows, dropping the top bar row at position 0.
     */
    private fun episodes() = (list.adapter as OblevexAdapter).currentList.filterIsInstance<Episode>()
    private fun row(position: Int): View {
        // Waits until the RecyclerView has bound a holder for position. Unlike the schedule test,
        // this does not scroll.
        Wait.until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun startLoaded() {
        start()
        Wait.until { episodes().size == 5 }
    }

    private fun openFilterSheet(): BottomSheetFragment {
        row(0).findViewById<ViewGroup>(R.id.appBarTopActions).getChildAt(0).performClick()
        return shownSheet(activity)
    }

    @Test fun episodesShownUnderTopBar() {
        startLoaded()
        // Serial ids of the first page in feed order. Row 1 holds the first of them, serial 5.
        assertEquals(listOf(5, 3, 1, 3, 1), episodes().map { it.id })
        val first = row(1)
        assertEquals("Стеклянный сад", first.findViewById<TextView>(R.id.itemEpisodeSerialNameRu).text.toString())
        assertEquals("Первый плод", first.findViewById<TextView>(R.id.itemEpisodeNameRu).text.toString())
        assertEquals(activity.getString(R.string.menu_oblevex), row(0).findViewById<TextView>(R.id.appBarTopText).text.toString())
    }

    @Test fun endOfListLoadsNextPage() {
        startLoaded()
        // Position 5 is the last episode row (the bar plus 5 episodes), so reaching it asks for
        // the next page.
        list.smoothScrollToPosition(5)
        Wait.until { episodes().size == 10 }
        // Page 2 follows page 1 without repeats.
        assertEquals(10, episodes().map { Triple(it.id, it.season, it.episode) }.toSet().size)
    }

    @Test fun typeFilterAppliedOnCloseAndReset() {
        startLoaded()
        openFilterSheet().apply {
            clickText("Избранные сериалы")
            click(R.id.bottomSheetDismissButton)
        }
        // Favourites are serials 1 and 3. Waiting for a non-empty list of only those ids shows
        // that the filter was applied when the sheet closed.
        Wait.until { episodes().isNotEmpty() && episodes().all { it.id == 1 || it.id == 3 } }

        openFilterSheet().click(R.id.bottomSheetResetButton)
        // Serial 5 is not a favourite, so its return shows that the reset was applied.
        Wait.until { episodes().any { it.id == 5 } }
    }

    @Test fun watchedToggleReachesServerAndRow() {
        startLoaded()
        val watchState = ViewModelProvider(activity)[WatchStateViewModel::class.java]
        row(1).findViewById<View>(R.id.itemEpisodeWatchButton).performClick()
        // Row 1 is serial 5, season 1, episode 1. The view model must mark it watched, and the
        // server must record it for user 1.
        Wait.until { watchState.isEpisodeWatched(5, 1, 1) == true }
        assertTrue(stub.server.data.isWatched(1, 5, 1, 1))
        val primary = activity.getColor(R.color.colorPrimary)
        // The button's icon turns the primary colour once the row shows the watched state.
        Wait.until { row(1).findViewById<MaterialButton>(R.id.itemEpisodeWatchButton).iconTint?.defaultColor == primary }
    }

    @Test fun rowOpensEpisodePage() {
        startLoaded()
        row(1).findViewById<View>(R.id.itemEpisodeView).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("/series/Glass_Orchard/season_1/episode_1", intent.data!!.path)
    }

    @Test fun noEpisodesShowsEmptyMessage() {
        // Synchronised on the server data, which the server thread also reads. With no serials
        // there are no episodes.
        synchronized(stub.server.data) { stub.server.data.serials.clear() }
        start()
        val empty = activity.findViewById<View>(R.id.oblevexEmptyState)
        Wait.until { empty.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.message_empty_oblevex),
            activity.findViewById<TextView>(R.id.oblevexEmptyStateText).text.toString())
    }
}

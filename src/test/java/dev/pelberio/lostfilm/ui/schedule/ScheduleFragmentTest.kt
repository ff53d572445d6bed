/*
 * Tests the schedule tab through ScheduleAdapter's list, which mixes ScheduleHeader rows for days
 * with ScheduleItem rows after the top bar at position 0. start() signs in as user 1, waits for
 * the feed, then switches the bottom navigation to schedule. row() scrolls first, so holders that
 * are off screen can be bound. Filter tests open the sheet from row 0's first top action and check
 * the reloaded items and their dates.
 */
package dev.pelberio.lostfilm.ui.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.WatchStateViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import model.ScheduleHeader
import model.ScheduleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.google.android.material.button.MaterialButton
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import schedule.ScheduleAdapter
import testing.StubServerRule
import testing.Wait
import testing.click
import testing.clickText
import testing.shownSheet
import ui.bottomsheet.BottomSheetFragment

/**
 * The schedule tab, signed in as user 1 (favourites: serials 1 and 3). The stub's episodes to come
 * are 6, on 6 days: serial 3 in 3 days, then 5, 1, 5, 1, 5.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleFragmentTest {
    @get:Rule val stub = StubServerRule()
    private lateinit var activity: MainActivity

    private fun start() {
        stub.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab is switched only after the feed exists, so the start navigation is not undone by
        // later work.
        Wait.until { activity.findViewById<View?>(R.id.oblevexList) != null }
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_schedule
        Wait.until { activity.findViewById<View?>(R.id.scheduleList) != null }
    }

    private val list get() = activity.findViewById<RecyclerView>(R.id.scheduleList)
    private fun rows() = (list.adapter as ScheduleAdapter).currentList
    private fun items() = rows().filterIsInstance<ScheduleItem>()
    private fun row(position: Int): View {
        // Scrolling first makes the RecyclerView bind a holder for a row that may be off screen.
        list.scrollToPosition(position)
        Wait.until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun startLoaded() {
        start()
        Wait.until { items().size == 6 }
    }

    private fun openFilterSheet(): BottomSheetFragment {
        row(0).findViewById<ViewGroup>(R.id.appBarTopActions).getChildAt(0).performClick()
        return shownSheet(activity)
    }

    @Test fun daysAndEpisodesShown() {
        startLoaded()
        // One episode per day, so headers and items alternate after the top bar.
        assertTrue(rows()[1] is ScheduleHeader && rows()[2] is ScheduleItem && rows()[3] is ScheduleHeader)
        assertEquals(listOf(3, 5, 1, 5, 1, 5), items().map { it.id })
        val first = row(2)
        assertEquals("Бумажные фонари", first.findViewById<TextView>(R.id.itemScheduleSerialNameRu).text.toString())
        assertEquals("Последний заказ", first.findViewById<TextView>(R.id.itemScheduleEpisodeNameRu).text.toString())
        // The first item is serial 3, three days ahead.
        assertEquals("Через 3 дн.", first.findViewById<TextView>(R.id.itemScheduleWhen).text.toString())
    }

    @Test fun typeAndLanguageAppliedOnCloseAndReset() {
        startLoaded()
        openFilterSheet().apply {
            clickText("Избранные сериалы")
            clickText("Оригинал")
            click(R.id.bottomSheetDismissButton)
        }
        // Favourites only, dated by the original release a day earlier.
        Wait.until { items().map { it.id } == listOf(3, 1, 1) }
        assertEquals("Через 2 дн.", items()[0].airDate)

        openFilterSheet().click(R.id.bottomSheetResetButton)
        Wait.until { items().size == 6 }
        assertEquals("Через 3 дн.", items()[0].airDate)
    }

    @Test fun favouriteToggleReachesServerAndRow() {
        startLoaded()
        val watchState = ViewModelProvider(activity)[WatchStateViewModel::class.java]
        // Row 4 is the second item (positions 1 header, 2 serial 3, 3 header, 4 serial 5). Serial
        // 5 is not among user 1's favourites, so the tap adds it.
        row(4).findViewById<View>(R.id.itemScheduleFavoriteButton).performClick()
        Wait.until { watchState.isFavorite(5) == true }
        assertTrue(stub.server.data.isFavorite(1, 5))
        val primary = activity.getColor(R.color.colorPrimary)
        Wait.until { row(4).findViewById<MaterialButton>(R.id.itemScheduleFavoriteButton).iconTint?.defaultColor == primary }
    }

    @Test fun rowOpensSerial() {
        startLoaded()
        row(2).findViewById<View>(R.id.itemScheduleView).performClick()
        Wait.until { MainActivity.navController.currentDestination?.id == R.id.nav_serial }
        // Row 2 is serial 3, whose alias is Paper_Lanterns.
        assertEquals("Paper_Lanterns", MainActivity.navController.currentBackStackEntry!!.arguments!!.getString("alias"))
    }

    @Test fun nothingScheduledShowsEmptyMessage() {
        // With no serials, the schedule is empty, and the empty state shows the empty message
        // rather than the error message.
        synchronized(stub.server.data) { stub.server.data.serials.clear() }
        start()
        Wait.until { activity.findViewById<View>(R.id.scheduleEmptyState).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.message_empty_schedule),
            activity.findViewById<TextView>(R.id.scheduleEmptyStateText).text.toString())
    }

    @Test fun failedLoadShowsErrorMessage() {
        startLoaded()
        // Favourites need a session; the server has forgotten it, so the reload fails with 401.
        synchronized(stub.server.data) { stub.server.data.sessions.clear() }
        openFilterSheet().apply {
            clickText("Избранные сериалы")
            click(R.id.bottomSheetDismissButton)
        }
        Wait.until { activity.findViewById<View>(R.id.scheduleEmptyState).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.message_error_schedule),
            activity.findViewById<TextView>(R.id.scheduleEmptyStateText).text.toString())
    }
}

/*
 * Robolectric tests for the catalogue tab, checking ordering, paging, poster rebinding, the filter
 * sheet, favourites, the section arrow transition and filters passed as navigation arguments.
 * start() stores a session and builds MainActivity. openTab then switches to the catalogue.
 * aliases() reads the adapter's current list and keeps only Serial entries, so header items never
 * count. Loading state comes from SerialsViewModel, shared through the activity's
 * ViewModelProvider, and most waits combine it with the expected aliases.
 */
package dev.pelberio.lostfilm.ui.serials

import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.SerialsAdapter
import app.viewmodel.SerialsViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import dev.pelberio.lostfilm.ui.transition.RotateX
import model.Serial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import testing.StubServerRule
import testing.Wait
import testing.assertReboundRowKeepsPoster
import testing.shownSheet
import ui.bottomsheet.BottomSheetFragment

@RunWith(RobolectricTestRunner::class)
class SerialsFragmentTest {
    @get:Rule val stub = StubServerRule()
    private lateinit var activity: MainActivity

    /** Signed in as user 1 (favourites 1 and 3), on the feed. */
    private fun start() {
        stub.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun openTab() {
        start()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_serials
    }

    private val list get() = activity.findViewById<RecyclerView>(R.id.serialsList)
    /**
     * The list or its adapter may not exist yet, and then this yields an empty list instead of
     * failing.
     */
    private fun aliases() = (list?.adapter as SerialsAdapter?)?.currentList.orEmpty().filterIsInstance<Serial>().map { it.alias }
    private val viewModel get() = ViewModelProvider(activity)[SerialsViewModel::class.java]
    /**
     * A null loading value counts as busy; only an explicit false is idle.
     */
    private fun idle() = viewModel.getLoading().value == false
    /**
     * The actions sit in the first child's appBarTopActions. Index 1 opens the filter sheet here,
     * while index 0 opened search in the search tests.
     */
    private fun action(index: Int) = (list.getChildAt(0).findViewById<ViewGroup>(R.id.appBarTopActions)).getChildAt(index)
    /**
     * Adapter position 0 is the header, so position 1 is the first serial. The call fails if that
     * position is not laid out.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test fun listShownByRatingAndPagedWithoutRepeats() {
        openTab()
        // The first page holds five serials, ordered by rating.
        Wait.until { aliases().size == 5 }
        assertEquals(listOf("Paper_Lanterns", "Quiet_Harbor", "Salt_and_Static", "Iron_Meadow", "North_Signal"), aliases())
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals("Бумажные фонари", row(1).findViewById<TextView>(R.id.itemSerialNameRu).text)
        // scrolled to the bottom, page 2 brings the sixth serial; empty page 3 changes nothing
        list.scrollToPosition(5)
        // Scrolling far past the end makes the list ask for the next page, which brings the sixth
        // serial.
        list.smoothScrollBy(0, 10_000)
        Wait.until { aliases().size == 6 }
        assertEquals("Glass_Orchard", aliases().last())
        // Two direct calls to loadNextPage must both report that no more pages exist. The later
        // size check shows that neither call added repeats.
        repeat(2) {
            var more: Boolean? = null
            viewModel.loadNextPage { more = it }
            Wait.until { more != null }
            assertFalse(more!!)
        }
        assertEquals(6, aliases().size)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun reboundRowKeepsItsOwnPoster() {
        openTab()
        Wait.until { aliases().size == 5 }
        // first() picks the first Serial, skipping any header entries in currentList.
        val serial = (list.adapter as SerialsAdapter).currentList.filterIsInstance<Serial>().first()
        val row = list.adapter!!.createViewHolder(list, R.layout.item_serial) as SerialsAdapter.BaseViewHolder.SerialViewHolder
        assertReboundRowKeepsPoster(activity, serial.img!!, row.itemView.findViewById(R.id.itemSerialImg)) {
            row.bind(serial.copy(img = it))
        }
    }

    private fun openSheet(): BottomSheetFragment {
        action(1).performClick()
        return shownSheet(activity)
    }

    @Test fun typeChosenInFilterSheetAppliesOnCloseAndReset() {
        openTab()
        Wait.until { aliases().size == 5 }
        val sheet = openSheet()
        val types = sheet.content.findViewById<ViewGroup>(R.id.filterSectionButtons)
        (0 until types.childCount).map { types.getChildAt(it) as MaterialButton }.first { it.text == "Избранные" }.performClick()
        sheet.requireDialog().findViewById<View>(R.id.bottomSheetDismissButton).performClick()
        // With the favourites filter, only serials 1 and 3 remain, and the type becomes 1.
        Wait.until { idle() && aliases() == listOf("Paper_Lanterns", "Quiet_Harbor") }
        assertEquals(1, viewModel.getType())
        // reopened from the cached choices, the sheet's reset clears them and reloads
        Wait.until { activity.supportFragmentManager.findFragmentByTag("bottom_sheet") == null }
        val reset = openSheet().requireDialog().findViewById<View>(R.id.bottomSheetResetButton)
        // Reset is visible only once the sheet shows cached choices, so the test waits for it
        // before clicking.
        Wait.until { reset.visibility == View.VISIBLE }
        reset.performClick()
        Wait.until { idle() && aliases().size == 5 }
    }

    @Test fun favouriteToggledOnServer() {
        openTab()
        Wait.until { aliases().size == 5 }
        // Row 1 is Paper_Lanterns, which is serial 3 and starts as a favourite, so the click
        // removes it.
        row(1).findViewById<View>(R.id.itemSerialFavoriteButton).performClick()
        val watchState = ViewModelProvider(activity)[app.viewmodel.WatchStateViewModel::class.java]
        Wait.until { watchState.isFavorite(3) == false }
        assertFalse(stub.server.data.isFavorite(1, 3))
        // By now the snackbar has been shown, so it is read without waiting.
        val snackbar = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.removed_from_favorites), snackbar.text.toString())
    }

    /**
     * The view was never measured, so it has no size. RotateX must return no animator even though
     * rotationX goes from 0 to 180.
     */
    @Test fun sectionArrowTransitionLeavesOutAViewWithoutSize() {
        val view = View(RuntimeEnvironment.getApplication())
        val rotate = RotateX()
        val start = TransitionValues(view).also { rotate.captureStartValues(it) }
        view.rotationX = 180f
        val end = TransitionValues(view).also { rotate.captureEndValues(it) }
        assertNull(rotate.createAnimator(FrameLayout(view.context), start, end))
    }

    @Test fun filterArgumentReplacesFilters() {
        start()
        // Filter arguments in the navigation bundle replace any current filters; genre 2 matches
        // Quiet_Harbor and North_Signal.
        MainActivity.navigate(R.id.nav_serials, bundleOf("filterBy" to "genres", "filterByValue" to 2))
        Wait.until { idle() && aliases() == listOf("Quiet_Harbor", "North_Signal") }
    }

    @Test fun emptyResultShowsMessage() {
        start()
        // Channel 99 matches no stub serial, so the empty state must replace the list.
        MainActivity.navigate(R.id.nav_serials, bundleOf("filterBy" to "channels", "filterByValue" to 99))
        val empty = { activity.findViewById<View>(R.id.serialsEmptyState) }
        Wait.until { empty()?.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        assertEquals(activity.getString(R.string.message_empty_serials),
            activity.findViewById<TextView>(R.id.serialsEmptyStateText).text.toString())
    }
}

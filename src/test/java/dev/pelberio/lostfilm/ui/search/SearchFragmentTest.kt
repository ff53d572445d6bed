/*
 * Robolectric tests that drive the search screen through MainActivity against the stub server from
 * StubServerRule. openSearch stores a session, switches to the catalogue tab, waits for its list,
 * then clicks the first action in the list's top row to reach search. Each test then types into
 * the SearchView. It checks the result rows, the empty-state text, the view model's loading flag
 * and where the NavController ends up. Queries only change the text, so results depend on the
 * screen reacting to text changes and on the main looper being idled or waited on.
 */
package dev.pelberio.lostfilm.ui.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import model.SearchItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import search.SearchAdapter
import search.SearchViewModel
import testing.StubServerRule
import testing.Wait
import testing.assertReboundRowKeepsPoster
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    /**
     * The rule is exposed through its getter, as JUnit requires, and supplies the stub server and
     * session for every test.
     */
    @get:Rule val stub = StubServerRule()
    private lateinit var activity: MainActivity

    /** Signed in, on the catalogue, then its search action. */
    private fun openSearch() {
        // The session has to be stored before the activity is built so that it starts signed in.
        stub.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_serials
        val catalogue = { activity.findViewById<RecyclerView?>(R.id.serialsList) }
        // The catalogue needs at least two children before clicking, because child 0 only carries
        // the top actions.
        Wait.until { (catalogue()?.childCount ?: 0) > 1 }
        catalogue()!!.getChildAt(0).findViewById<ViewGroup>(R.id.appBarTopActions).getChildAt(0).performClick()
        Wait.until { activity.findViewById<View?>(R.id.search) != null }
    }

    private fun type(query: String) = activity.findViewById<SearchView>(R.id.search).setQuery(query, false)
    private fun message() = activity.findViewById<TextView>(R.id.searchEmptyState)
    private val viewModel get() = ViewModelProvider(activity)[SearchViewModel::class.java]
    /**
     * This advances the paused main looper's clock by ms and runs only the tasks that fall due in
     * that window.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * At 399 ms after typing, loading must still be false, so no request has begun before the
     * debounce runs out. The later wait then lets the delayed search run.
     */
    @Test fun hitOpensSerialAfterDebounce() {
        openSearch()
        type("гав")
        idle(399)
        assertFalse(viewModel.loading.value!!)
        val list = activity.findViewById<RecyclerView>(R.id.searchList)
        // The stub data yields exactly one match for "гав".
        Wait.until { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Тихая гавань", row.findViewById<TextView>(R.id.itemSearchNameRu).text)
        assertEquals("Quiet Harbor", row.findViewById<TextView>(R.id.itemSearchNameEn).text)
        row.performClick()
        Wait.until { MainActivity.navController.currentDestination?.id == R.id.nav_serial }
        // The row passes the serial's alias to the serial destination as its "alias" argument.
        assertEquals("Quiet_Harbor", MainActivity.navController.currentBackStackEntry!!.arguments!!.getString("alias"))
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun reboundRowKeepsItsOwnPoster() {
        openSearch()
        type("гав")
        val list = activity.findViewById<RecyclerView>(R.id.searchList)
        Wait.until { list.childCount == 1 }
        // single() fails unless the list holds exactly one entry, and the cast fails if that entry
        // is not a SearchItem.
        val item = (list.adapter as SearchAdapter).currentList.single() as SearchItem
        // The holder is created apart from the list, so the list's own recycling and rebinding
        // cannot touch it. The layout id doubles as the view type.
        val row = list.adapter!!.createViewHolder(list, R.layout.item_search) as SearchAdapter.SearchViewHolder.ItemViewHolder
        assertReboundRowKeepsPoster(activity, item.posterUrl!!, row.itemView.findViewById(R.id.itemSearchImg)) {
            row.bind(item.copy(posterUrl = it))
        }
    }

    /**
     * The message view is checked through four states in order: the hint at start, the empty text
     * for "zzzz", the hint again for "zz", and the error text once the server is stopped.
     */
    @Test fun hintEmptyAndErrorMessagesAndBack() {
        openSearch()
        assertEquals(activity.getString(R.string.message_hint_search), message().text.toString())
        type("zzzz")
        Wait.until { message().text.toString() == activity.getString(R.string.message_empty_search) }
        assertEquals(View.VISIBLE, message().visibility)
        // A two-letter query is expected to bring the hint back, while the three-letter "гав"
        // above did search.
        type("zz")
        Wait.until { message().text.toString() == activity.getString(R.string.message_hint_search) }
        // With the server stopped, the next search request fails, which must hide the list and
        // show the error text.
        stub.server.stop()
        type("quiet")
        Wait.until { message().text.toString() == activity.getString(R.string.message_error_search) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.searchList).visibility)
        activity.findViewById<View>(R.id.backButton).performClick()
        // No wait is needed here; the back click is expected to navigate at once.
        assertEquals(R.id.nav_serials, MainActivity.navController.currentDestination?.id)
    }
}

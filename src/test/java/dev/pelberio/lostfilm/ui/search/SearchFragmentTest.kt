package dev.pelberio.lostfilm.ui.search

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cache.get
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
import result.LookupResult
import search.SearchAdapter
import search.SearchViewModel
import testing.StubServerRule
import testing.Wait
import util.loadImage
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    @get:Rule val stub = StubServerRule()
    private lateinit var activity: MainActivity

    /** Signed in, on the catalogue, then its search action. */
    private fun openSearch() {
        stub.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_serials
        val catalogue = { activity.findViewById<RecyclerView?>(R.id.serialsList) }
        Wait.until { (catalogue()?.childCount ?: 0) > 1 }
        catalogue()!!.getChildAt(0).findViewById<ViewGroup>(R.id.appBarTopActions).getChildAt(0).performClick()
        Wait.until { activity.findViewById<View?>(R.id.search) != null }
    }

    private fun type(query: String) = activity.findViewById<SearchView>(R.id.search).setQuery(query, false)
    private fun message() = activity.findViewById<TextView>(R.id.searchEmptyState)
    private val viewModel get() = ViewModelProvider(activity)[SearchViewModel::class.java]
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test fun hitOpensSerialAfterDebounce() {
        openSearch()
        type("гав")
        idle(399)
        assertFalse(viewModel.loading.value!!)
        val list = activity.findViewById<RecyclerView>(R.id.searchList)
        Wait.until { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Тихая гавань", row.findViewById<TextView>(R.id.itemSearchNameRu).text)
        assertEquals("Quiet Harbor", row.findViewById<TextView>(R.id.itemSearchNameEn).text)
        row.performClick()
        Wait.until { MainActivity.navController.currentDestination?.id == R.id.nav_serial }
        assertEquals("Quiet_Harbor", MainActivity.navController.currentBackStackEntry!!.arguments!!.getString("alias"))
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun reboundRowKeepsItsOwnPoster() {
        openSearch()
        type("гав")
        val list = activity.findViewById<RecyclerView>(R.id.searchList)
        Wait.until { list.childCount == 1 }
        val item = (list.adapter as SearchAdapter).currentList.single() as SearchItem
        var poster: Bitmap? = null
        loadImage(activity, item.posterUrl) { poster = it }
        Wait.until { poster != null }
        // the row is rebound to a cached poster while an earlier result's poster is still loading
        val row = list.adapter!!.createViewHolder(list, R.layout.item_search) as SearchAdapter.SearchViewHolder.ItemViewHolder
        val late = "/images/serials/Glass_Orchard/poster.png"
        row.bind(item.copy(posterUrl = late))
        row.bind(item)
        Wait.until { MainActivity.cache!!.get(late) is LookupResult.Found }
        val shown = (row.itemView.findViewById<ImageView>(R.id.itemSearchImg).drawable as BitmapDrawable).bitmap
        assertEquals(poster!!.getPixel(0, 0), shown.getPixel(0, 0))
    }

    @Test fun hintEmptyAndErrorMessagesAndBack() {
        openSearch()
        assertEquals(activity.getString(R.string.message_hint_search), message().text.toString())
        type("zzzz")
        Wait.until { message().text.toString() == activity.getString(R.string.message_empty_search) }
        assertEquals(View.VISIBLE, message().visibility)
        type("zz")
        Wait.until { message().text.toString() == activity.getString(R.string.message_hint_search) }
        stub.server.stop()
        type("quiet")
        Wait.until { message().text.toString() == activity.getString(R.string.message_error_search) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.searchList).visibility)
        activity.findViewById<View>(R.id.backButton).performClick()
        assertEquals(R.id.nav_serials, MainActivity.navController.currentDestination?.id)
    }
}

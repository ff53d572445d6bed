/*
 * Checks that ImageLoaderKt.loadImage keeps fetched images on disk. The first load goes to the
 * stub server. After the server is stopped, the same path must still produce a bitmap from the
 * cache, while a path never fetched produces null. Every callback appends to one list, so each
 * Wait.until on the list size marks which loads have answered.
 */
package cache

import android.graphics.Bitmap
import app.util.ImageLoaderKt
import dev.pelberio.lostfilm.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.StubServerRule
import testing.Wait

@RunWith(RobolectricTestRunner::class)
class ImageCacheTest {
    @get:Rule val stub = StubServerRule()

    @Test fun imageIsFetchedOnceThenServedFromTheDiskCache() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val path = "/images/serials/Iron_Meadow/poster.png"
        // Callback results in arrival order. Index 0 is only read after the size has reached
        // exactly 1.
        val answers = mutableListOf<Bitmap?>()
        ImageLoaderKt.loadImage(activity, path) { answers += it }
        Wait.until { answers.size == 1 }
        assertNotNull(answers[0])

        // With the server out of reach, the cached copy answers and an uncached path gets null
        stub.server.stop()
        ImageLoaderKt.loadImage(activity, path) { answers += it }
        ImageLoaderKt.loadImage(activity, "/images/serials/North_Signal/poster.png") { answers += it }
        // Size 3 means both loads made after the stop have answered.
        Wait.until { answers.size == 3 }
        assertNotNull(answers[1])
        assertNull(answers[2])
    }
}

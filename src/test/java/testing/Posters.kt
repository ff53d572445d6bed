/*
 * Shared check for poster rows: it loads the expected bitmap, binds the row to a late poster and
 * then to the real one, and waits for the late poster to be cached.
 */
package testing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import cache.get
import dev.pelberio.lostfilm.MainActivity
import org.junit.Assert.assertEquals
import result.LookupResult
import util.loadImage

/**
 * Binds a row (bind(path): to its item with that image) first to a poster not yet cached, then to
 * [poster] once that is cached; after the late poster has arrived, [image] still shows [poster].
 */
fun assertReboundRowKeepsPoster(context: Context, poster: String, image: ImageView, bind: (String) -> Unit) {
    var expected: Bitmap? = null
    loadImage(context, poster) { expected = it }
    Wait.until { expected != null }
    val late = "/images/serials/Glass_Orchard/poster.png"
    bind(late)
    bind(poster)
    Wait.until { MainActivity.cache!!.get(late) is LookupResult.Found }
    // Only pixel (0, 0) is compared, so the two posters must differ at that pixel.
    assertEquals(expected!!.getPixel(0, 0), (image.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
}

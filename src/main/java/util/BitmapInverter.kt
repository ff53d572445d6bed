/*
 * Draws the source through a colour filter into a new ARGB_8888 bitmap of the same size, leaving
 * the source unchanged.
 */
package util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/** Inverts a bitmap's colours (alpha kept), e.g. to show a dark-on-light image on a dark theme. */
object BitmapInverter {
    fun invert(bitmap: Bitmap): Bitmap {
        val inverted = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        // Each colour channel becomes 255 minus itself while alpha passes through, e.g. a pixel
        // (10, 200, 255) becomes (245, 55, 0).
        val matrix = ColorMatrix(floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f))
        Canvas(inverted).drawBitmap(bitmap, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
        return inverted
    }
}

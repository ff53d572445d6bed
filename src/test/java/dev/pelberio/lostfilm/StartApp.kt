/*
 * Launches MainActivity as the launcher would, lets it run for about four seconds, then draws the
 * window's decor view into a bitmap and writes it as a PNG.
 */
package dev.pelberio.lostfilm

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.StubServerRule
import testing.Wait
import java.io.File

/**
 * The README's start command (mvn -B test -Dtest=StartApp): the app launched as the launcher
 * starts it, against the API server stand-in, and a picture of its window in target/start.png.
 * -Dstart.signedIn=true starts with a saved session.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val stub = StubServerRule()

    @Test fun start() {
        if (System.getProperty("start.signedIn") == "true") stub.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Wait.until polls until four seconds have passed. runCatching absorbs any failure, so the
        // time is only a pause, never an assertion.
        val end = System.currentTimeMillis() + 4000
        runCatching { Wait.until { System.currentTimeMillis() > end } }
        val view = activity.window.decorView
        // Sized to the decor view. Bitmap.createBitmap throws if either size is 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved a picture of the window: target/start.png")
    }
}

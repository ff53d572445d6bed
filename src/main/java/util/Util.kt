/*
 * Gives each app.util helper a Kotlin signature, mostly as an extension on the type it acts on,
 * and adds default arguments so callers can leave those out. Every function only forwards its
 * arguments unchanged to the Java static of the same name, so behaviour, threading and null
 * handling are those of that helper.
 */
package util

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.util.Base64BitmapKt
import app.util.CancelEpisodeCheckKt
import app.util.DarkModeKt
import app.util.DateFormatKt
import app.util.EpisodeCheckSchedulerKt
import app.util.FcmTokenKt
import app.util.ImageLoaderKt
import app.util.InsetType
import app.util.InsetsKt
import app.util.KeyboardHideKt
import app.util.PushSubscriptionKt
import app.util.RunDelayedKt
import app.util.SmoothScrollKt
import app.util.StatusBarHelper
import app.util.ViewExpandKt

// Kotlin forms of the app.util helpers, which are Java statics, as the Kotlin callers call them.

fun WindowInsetsCompat.getInset(insetType: InsetType) = InsetsKt.getInset(this, insetType)

/**
 * Declared on a nullable Context, so it can be called on a context that may be null; the null is
 * passed through.
 */
fun Context?.hideKeyboard() = KeyboardHideKt.hideKeyboard(this)

fun View.expand() = ViewExpandKt.expand(this)

/**
 * offset defaults to snapping the target row to the start of the list.
 */
fun RecyclerView.smoothScroll(scrollPosition: Int, offset: Int = LinearSmoothScroller.SNAP_TO_START) =
    SmoothScrollKt.smoothScroll(this, scrollPosition, offset)

fun runDelayed(timestamp: Long, callback: () -> Unit) = RunDelayedKt.runDelayed(timestamp, callback)

fun loadImage(context: Context?, pathname: String?, callback: (Bitmap?) -> Unit) =
    ImageLoaderKt.loadImage(context, pathname, callback)

fun decodeBase64Bitmap(imageBase64: String): Bitmap? = Base64BitmapKt.decodeBase64Bitmap(imageBase64)

fun isDarkMode(context: Context?) = DarkModeKt.isDarkMode(context)

fun formatDate(timestamp: Long) = DateFormatKt.formatDate(timestamp)

/**
 * Both arguments default to null and are passed on as given.
 */
fun Context.schedule(session: String? = null, intervalSeconds: Long? = null) =
    EpisodeCheckSchedulerKt.schedule(this, session, intervalSeconds)

fun Context.cancelEpisodeCheck() = CancelEpisodeCheckKt.cancelEpisodeCheck(this)

/**
 * isChecked defaults to null and the callback to doing nothing.
 */
fun subscribePush(context: Context?, session: String?, fbt: String?, isChecked: Boolean? = null, callback: () -> Unit = {}) =
    PushSubscriptionKt.subscribePush(context, session, fbt, isChecked, callback)

fun fetchFcmToken(callback: (String?) -> Unit) = FcmTokenKt.fetchFcmToken(callback)

/**
 * Forwards to StatusBarHelper, so the result is 0 when the platform dimension is not found.
 */
fun getStatusBarHeight(context: Context) = StatusBarHelper.getStatusBarHeight(context)

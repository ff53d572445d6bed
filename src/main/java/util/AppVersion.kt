/*
 * Reads the version name through the package manager; it is null when the manifest sets none.
 */
package util

import android.content.Context

/** The version name from the app's package info (android:versionName in the manifest). */
object AppVersion {
    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
}

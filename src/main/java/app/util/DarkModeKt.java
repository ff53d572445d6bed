/*
 * Reports whether the context's configuration is in night mode; a null context counts as light
 * mode.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;

import org.jetbrains.annotations.Nullable;

public final class DarkModeKt {
    public static final boolean isDarkMode(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        // The mask keeps only the night bits of uiMode.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}

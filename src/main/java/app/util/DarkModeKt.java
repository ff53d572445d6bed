package app.util;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

public final class DarkModeKt {
    public static final boolean isDarkMode(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        // 48 masks UI_MODE_NIGHT_MASK; 32 is UI_MODE_NIGHT_YES. A null context means false.
        int currentNightMode = context.getResources().getConfiguration().uiMode & 48;
        return currentNightMode == 32;
    }
}

/*
 * Looks up the platform's status_bar_height dimension by name at run time.
 */
package app.util;

import android.content.Context;

/**
 * The height of the system status bar, which screens drawn behind it add as top padding.
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and that case gives a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

/*
 * Returns one edge of the system-bar insets, or the keyboard's bottom inset, in pixels for the
 * given InsetType. The platform version decides how bar insets are read. Both branches map the
 * enum by ordinal: 0 top, 1 left, 2 right, 3 bottom, 4 IME. Any other ordinal throws
 * NoWhenBranchMatchedException.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InsetsKt {
    /**
     * The top, left, right and bottom results come from the system bars only: status, navigation
     * and caption bars, not display cutouts.
     */
    @SuppressLint({"WrongConstant"})
    public static final int getInset(@NotNull WindowInsetsCompat insets, @NotNull InsetType insetType) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        Intrinsics.checkNotNullParameter(insetType, "insetType");
        // From API 30 bar insets ignore visibility, so hidden bars still count; older versions use
        // the deprecated system window insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The framework type mask is handed to the compat method, which the WrongConstant
            // suppression covers.
            int typeMask = WindowInsets.Type.systemBars();
            Insets ignoringSystemBarsInsets = insets.getInsetsIgnoringVisibility(typeMask);
            Intrinsics.checkNotNullExpressionValue(ignoringSystemBarsInsets, "insets.getInsetsIgnoring…Insets.Type.systemBars())");
            // Cases follow InsetType declaration order; reordering the enum changes the result.
            switch (insetType.ordinal()) {
                case 0:
                    return ignoringSystemBarsInsets.top;
                case 1:
                    return ignoringSystemBarsInsets.left;
                case 2:
                    return ignoringSystemBarsInsets.right;
                case 3:
                    return ignoringSystemBarsInsets.bottom;
                case 4:
                    // IME breaks out to the shared keyboard lookup below.
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            // This branch uses the same ordinal mapping as above, read from the compat system
            // window insets.
            switch (insetType.ordinal()) {
                case 0:
                    return insets.getSystemWindowInsetTop();
                case 1:
                    return insets.getSystemWindowInsetLeft();
                case 2:
                    return insets.getSystemWindowInsetRight();
                case 3:
                    return insets.getSystemWindowInsetBottom();
                case 4:
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        // Zero when no keyboard is showing.
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        return imeInsets.bottom;
    }
}

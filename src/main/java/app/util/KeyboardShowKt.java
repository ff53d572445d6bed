package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dev.pelberio.lostfilm.MainActivity;

import org.jetbrains.annotations.Nullable;

public final class KeyboardShowKt {
    /**
     * Shows the soft keyboard for the view focused in the helper's activity; does nothing without
     * an activity, focused view or context.
     */
    public static final void showKeyboard(@Nullable Context context) {
        View currentFocus;
        Activity activity = MainActivity.helper.getActivity();
        if (activity != null) {
            currentFocus = activity.getCurrentFocus();
        } else {
            currentFocus = null;
        }
        View findFocus = currentFocus;
        if (findFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) (context != null ? context.getSystemService("input_method") : null);
            if (inputMethodManager != null) {
                // Flag 1 is SHOW_IMPLICIT.
                inputMethodManager.showSoftInput(findFocus, 1);
            }
        }
    }
}

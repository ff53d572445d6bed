package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dev.pelberio.lostfilm.MainActivity;

import org.jetbrains.annotations.Nullable;

public final class KeyboardHideKt {
    /**
     * Hides the soft keyboard from the focused view's window; does nothing without an activity,
     * focused view or context.
     */
    public static final void hideKeyboard(@Nullable Context context) {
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
                // Flag 2 is HIDE_NOT_ALWAYS.
                inputMethodManager.hideSoftInputFromWindow(findFocus.getWindowToken(), 2);
            }
        }
    }
}

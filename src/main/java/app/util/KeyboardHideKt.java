/*
 * Closes the soft keyboard for the view focused in the activity held by MainActivity.helper. The
 * context only supplies the input method service.
 */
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
        // The focused view comes from the helper's activity, not from the context argument, so the
        // two can belong to different components.
        Activity activity = MainActivity.helper.getActivity();
        View currentFocus = activity != null ? activity.getCurrentFocus() : null;
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) (context != null ? context.getSystemService(Context.INPUT_METHOD_SERVICE) : null);
            if (inputMethodManager != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

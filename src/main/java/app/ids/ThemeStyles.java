package app.ids;

import com.google.android.material.R;

/** The default style of app.dialog.MaterialAlertDialogBuilder. */
public final class ThemeStyles {
   public static final int defaultAlertDialog = R.style.MaterialAlertDialog_MaterialComponents;
}

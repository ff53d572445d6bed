package app.ids;

import com.google.android.material.R;

/** The theme attributes that app.dialog.MaterialAlertDialogBuilder reads. */
public final class ThemeAttributes {
   public static final int alertDialogStyle = R.attr.alertDialogStyle;
   public static final int dialogThemeOverlay = R.attr.materialAlertDialogTheme;
   public static final int dialogBackgroundColor = R.attr.colorSurface;
}

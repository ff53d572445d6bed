package app.ids;

import com.google.android.material.R;

/** The dialog background insets used where the style sets none. */
public final class DimenResources {
   public static final int defaultDialogInsetStart = R.dimen.mtrl_alert_dialog_background_inset_start;
   public static final int defaultDialogInsetTop = R.dimen.mtrl_alert_dialog_background_inset_top;
   public static final int defaultDialogInsetEnd = R.dimen.mtrl_alert_dialog_background_inset_end;
   public static final int defaultDialogInsetBottom = R.dimen.mtrl_alert_dialog_background_inset_bottom;
}

package overlay;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/** Wraps a context in the theme overlay that the given style names. */
public final class ThemeOverlayWrapper {
   public static Context wrap(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
      return MaterialThemeOverlay.wrap(context, set, defStyleAttr, defStyleRes);
   }
}

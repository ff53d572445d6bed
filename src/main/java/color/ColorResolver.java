package color;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

/** Resolves a colour theme attribute, failing with the caller's name when it is unset. */
public final class ColorResolver {
   public static int resolveColor(Context context, int attr, String errorMessageComponent) {
      return MaterialColors.getColor(context, attr, errorMessageComponent);
   }
}

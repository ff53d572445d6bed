package attrs;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

/** Resolves a theme attribute, or null when the theme does not set it. */
public final class ThemeAttributeResolver {
   public static TypedValue resolve(Context context, int attr) {
      return MaterialAttributes.resolve(context, attr);
   }
}

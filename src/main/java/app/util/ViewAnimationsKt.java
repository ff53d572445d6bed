/*
 * Animates a view closed over 300 ms. It shrinks the view's layout height from its measured height
 * to zero while fading it out, then hides it with GONE. ViewExpandKt calls this to toggle a view
 * that is already shown.
 */
package app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewAnimationsKt {
    public static final void collapse(@NotNull final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The start height is captured once here, so a view that was never measured has 0 and does
        // not visibly shrink.
        final int initialHeight = view.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets GONE and leaves height and alpha as the previous frame set
                // them.
                if (interpolatedTime == 1.0f) {
                    view.setVisibility(View.GONE);
                    return;
                }
                // E.g. with a start height of 200 at time 0.25, the height becomes 200 - 50 = 150
                // and alpha becomes 0.75.
                view.getLayoutParams().height = initialHeight - ((int) (initialHeight * interpolatedTime));
                view.setAlpha(1.0f - interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation system that the view's bounds change on each frame.
                return true;
            }
        };
        a.setDuration(300L);
        view.startAnimation(a);
    }
}

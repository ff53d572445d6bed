/*
 * Toggles a view. A shown view is collapsed through ViewAnimationsKt; otherwise the view is made
 * visible and grown from zero height to its measured wrap-content height while fading in over 600
 * ms.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewExpandKt {
    public static final void expand(@NotNull final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // isShown is false when the view or any ancestor is not visible, so a view inside a hidden
        // parent is expanded, not collapsed.
        if (view.isShown()) {
            ViewAnimationsKt.collapse(view);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Measuring with UNSPECIFIED on both axes yields the height the content asks for with no
        // size limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // targetHeight is fixed for the whole animation; only the final frame returns to
        // WRAP_CONTENT.
        final int targetHeight = view.getMeasuredHeight();
        // Zero height and alpha are set before starting, so the view does not appear at full size
        // before the first frame.
        view.getLayoutParams().height = 0;
        view.setAlpha(0.0f);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame returns to WRAP_CONTENT.
                view.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                // E.g. with targetHeight 120 at time 0.5, the view is 60 px tall and at half
                // opacity.
                view.setAlpha(interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(600L);
        view.startAnimation(a);
    }
}

/*
 * Reads four dialog background insets from theme attributes, with Material's default inset
 * dimensions as fallbacks. It mirrors the start and end values for right-to-left layouts. It can
 * then wrap a drawable so that it is drawn inside those insets. computeInsets produces the Rect
 * that createInsetDrawable consumes.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

import app.ids.ResourceIds;

/**
 * Utils for getting values related to dialog insets.
 */
public class DialogInsetsUtils {
	/** It computes the insets of the dialog window background. */
	public static Rect computeInsets(Context context, int defaultStyle, int defaultStyleOverlay) {
		// defaultStyle is used as the default style attribute and defaultStyleOverlay as the
		// fallback style resource, so the theme's values win over the style's.
		TypedArray attrs =
			ThemeEnforcement.obtainStyledAttributes(
				context,
				null,
				ResourceIds.dialogInsets,
				defaultStyle,
				defaultStyleOverlay);

		int startInset =
			attrs.getDimensionPixelSize(
				ResourceIds.dialogInsetStart,
				context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
		int topInset =
			attrs.getDimensionPixelSize(
				ResourceIds.dialogInsetTop,
				context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
		int endInset =
			attrs.getDimensionPixelSize(
				ResourceIds.dialogInsetEnd,
				context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
		int bottomInset =
			attrs.getDimensionPixelSize(
				ResourceIds.dialogInsetBottom,
				context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));

		// All four reads must happen before this call, because a recycled TypedArray must not be
		// used again.
		attrs.recycle();

		// A Rect holds physical left and right edges, so under RTL the start value has to go to
		// the right. For example, start 24 and end 16 become Rect(16, top, 24, bottom).
		if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			// Swap left with right
			int left = startInset;
			startInset = endInset;
			endInset = left;
		}

		return new Rect(startInset, topInset, endInset, bottomInset);
	}

	public static InsetDrawable createInsetDrawable(Drawable drawable, Rect insets) {
		// The drawable is padded by these pixel amounts on each edge, so the visible background
		// sits inside the window's bounds.
		return new InsetDrawable(drawable, insets.left, insets.top, insets.right, insets.bottom);
	}
}

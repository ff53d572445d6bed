/*
 * Builds an AppCompat AlertDialog that has a Material shape background. The constructor wraps the
 * context in theme overlays, resolves the dialog theme, and computes the insets. It also fills a
 * MaterialShapeDrawable with the theme's surface color. create() then copies the decor view's
 * elevation into that drawable and installs it, wrapped in the insets, as the window background.
 * It also attaches a touch listener that uses the same insets. Each setter override only narrows
 * the return type, so chained calls keep this type.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * This is a wrapper class for {@link AlertDialog.Builder} which works by constructing an
 * instance of that and then manipulating the returned {@link AlertDialog}'s
 * {@link Window} object.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

	/**
	 * Passed as the default style attribute to the overlay wrapper, the inset lookup and the shape
	 * drawable.
	 */
	private static final int defaultStyleRes = R.attr.alertDialogStyle;

	/**
	 * Fallback style resource that goes with defaultStyleRes in the same three lookups.
	 */
	private static final int defaultThemeRes = R.style.MaterialAlertDialog_MaterialComponents;

	/**
	 * Theme attribute whose resolved value is used as an extra overlay and, when the caller passes
	 * theme 0, as the dialog theme.
	 */
	private static final int themeAttrRes = R.attr.materialAlertDialogTheme;
	/**
	 * Computed once in the constructor. create() shares it between the window background and the
	 * touch listener.
	 */
	private final Rect insets;
	/**
	 * Set once in the constructor and reused by every create() call, so all dialogs from one
	 * builder share a single drawable instance.
	 */
	private Drawable background;

	public MaterialAlertDialogBuilder(Context context) {
		this(context, 0);
	}

	/**
	 * A theme of 0 falls back to the theme named by the dialog overlay attribute. The shape
	 * background and insets are built once here and applied to the window in create().
	 */
	public MaterialAlertDialogBuilder(Context context, int theme) {
		// Both helpers are static because arguments to super() cannot use instance state.
		// resolveThemeResource sees the caller's original context, not the wrapped one.
		super(wrapContext(context), resolveThemeResource(context, theme));

		// The builder's own themed context is used from here on, so every lookup below sees the
		// overlays applied by wrapContext.
		Context dialogContext = getContext();
		Resources.Theme dialogTheme = dialogContext.getTheme();
		insets = DialogInsetsUtils.computeInsets(dialogContext, defaultStyleRes, defaultThemeRes);

		// The class name is only the label used in the error that MaterialColors reports if
		// colorSurface cannot be resolved.
		int backgroundColor = MaterialColors.getColor(
			dialogContext,
			R.attr.colorSurface,
			getClass().getCanonicalName()
		);

		MaterialShapeDrawable materialShapeDrawable =
			new MaterialShapeDrawable(dialogContext, null, defaultStyleRes, defaultThemeRes);
		materialShapeDrawable.initializeElevationOverlay(dialogContext);
		materialShapeDrawable.setFillColor(ColorStateList.valueOf(backgroundColor));

		// Use the theme's dialogCornerRadius as the corner size when it is a dimension.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			TypedValue value = new TypedValue();
			dialogTheme.resolveAttribute(android.R.attr.dialogCornerRadius, value, true);
			// getDimension runs before the type check, but its result is used only for a
			// non-negative dimension. For example, 28dp at density 2.0 gives a corner size of 56f.
			float cornerRadius = value.getDimension(getContext().getResources().getDisplayMetrics());
			if (value.type == TypedValue.TYPE_DIMENSION && cornerRadius >= 0) {
				materialShapeDrawable.setCornerSize(cornerRadius);
			}
		}

		background = materialShapeDrawable;
	}

	/**
	 * First applies the Material overlay derived from the default style. If the theme attribute
	 * names a nonzero resource, it wraps that result again so the named overlay sits on top.
	 */
	private static Context wrapContext(Context context) {
		int materialAlertDialogThemeOverlay = resolveOverlayTheme(context);
		Context wrappedContext =
				MaterialThemeOverlay.wrap(context, null, defaultStyleRes, defaultThemeRes);
		if (materialAlertDialogThemeOverlay == 0) {
			return wrappedContext;
		} else {
			return new ContextThemeWrapper(wrappedContext, materialAlertDialogThemeOverlay);
		}
	}

	/**
	 * A missing attribute gives 0, which both callers treat as "no overlay". Otherwise the
	 * TypedValue's data is returned and used as a style resource id.
	 */
	private static int resolveOverlayTheme(Context context) {
		TypedValue materialAlertDialogThemeOverlay =
				MaterialAttributes.resolve(context, themeAttrRes);
		return materialAlertDialogThemeOverlay == null ? 0 : materialAlertDialogThemeOverlay.data;
	}

	/**
	 * A nonzero theme from the caller is passed through unchanged.
	 */
	private static int resolveThemeResource(Context context, int themeResId) {
		if (themeResId == 0) {
			// If the themeResId that was passed in is 0, we'll resolve the theme specified
			// in the theme attribute.
			themeResId = resolveOverlayTheme(context);
		}
		return themeResId;
	}

	/**
	 * Like the other overrides here, it relies on the superclass returning this builder, so the
	 * cast never changes the object.
	 */
	@Override public MaterialAlertDialogBuilder setSingleChoiceItems(
			ListAdapter adapter,
			int checkedItem,
			DialogInterface.OnClickListener listener
	) {
		return (MaterialAlertDialogBuilder) super.setSingleChoiceItems(adapter, checkedItem, listener);
	}

	@Override public MaterialAlertDialogBuilder setSingleChoiceItems(
			CharSequence[] items,
			int checkedItem,
			DialogInterface.OnClickListener listener
	) {
		return (MaterialAlertDialogBuilder) super.setSingleChoiceItems(items, checkedItem, listener);
	}

	@Override public MaterialAlertDialogBuilder setMessage(CharSequence message) {
		return (MaterialAlertDialogBuilder) super.setMessage(message);
	}

	@Override public MaterialAlertDialogBuilder setCustomTitle(View customTitleView) {
		return (MaterialAlertDialogBuilder) super.setCustomTitle(customTitleView);
	}

	@Override
	public AlertDialog create() {
		// The window exists only once the dialog is created, so styling must come after super.create().
		AlertDialog dialog = super.create();
		// The decor view's elevation is read below so that the shape drawable's shadow and
		// elevation overlay match the window.
		Window window = dialog.getWindow();

		View dialogView = window.getDecorView();

		if (background instanceof MaterialShapeDrawable) {
			((MaterialShapeDrawable) background).setElevation(ViewCompat.getElevation(dialogView));
		}

		// The inset wrapper is built on every create() call, but it wraps the same shared
		// background drawable each time.
		window.setBackgroundDrawable(DialogInsetsUtils.createInsetDrawable(background, insets));

		// The listener gets the same Rect as the background, so its idea of the dialog's edges
		// matches what is drawn.
		dialogView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, insets));

		return dialog;
	}

	@Override public MaterialAlertDialogBuilder setAdapter(
			ListAdapter adapter,
			DialogInterface.OnClickListener listener
	) {
		return (MaterialAlertDialogBuilder) super.setAdapter(adapter, listener);
	}

	@Override public MaterialAlertDialogBuilder setView(View view) {
		return (MaterialAlertDialogBuilder) super.setView(view);
	}

	@Override public MaterialAlertDialogBuilder setIcon(Drawable icon) {
		return (MaterialAlertDialogBuilder) super.setIcon(icon);
	}

	@Override public MaterialAlertDialogBuilder setTitle(CharSequence title) {
		return (MaterialAlertDialogBuilder) super.setTitle(title);
	}

	@Override public MaterialAlertDialogBuilder setMultiChoiceItems(
			CharSequence[] items,
			boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener listener
	) {
		return (MaterialAlertDialogBuilder) super.setMultiChoiceItems(items, checkedItems, listener);
	}

	@Override public MaterialAlertDialogBuilder setNegativeButton(
			CharSequence text,
			DialogInterface.OnClickListener listener
	) {
		return (MaterialAlertDialogBuilder) super.setNegativeButton(text, listener);
	}

	@Override public MaterialAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		return (MaterialAlertDialogBuilder) super.setOnKeyListener(onKeyListener);
	}

	@Override public MaterialAlertDialogBuilder setPositiveButton(
			CharSequence text,
			DialogInterface.OnClickListener listener
	) {
		return (MaterialAlertDialogBuilder) super.setPositiveButton(text, listener);
	}
}

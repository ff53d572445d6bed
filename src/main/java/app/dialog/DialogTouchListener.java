package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;

import com.google.android.material.dialog.InsetDialogOnTouchListener;

/** Dismisses the dialog on a touch outside its inset background, as a cancelable dialog does. */
class DialogTouchListener extends InsetDialogOnTouchListener {
   DialogTouchListener(Dialog dialog, Rect insets) {
      super(dialog, insets);
   }
}

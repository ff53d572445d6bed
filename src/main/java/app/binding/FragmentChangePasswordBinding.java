/*
 * Binds the change-password screen from R.layout.fragment_change_password. It holds a scrolling
 * root with a title, a content column, back and next buttons, and two text-input fields for the
 * password and its repeat. inflate inflates the tree and optionally attaches it, then bind
 * resolves each child id below the root in a fixed order. The object is built only after all six
 * lookups succeed, so every public field is non-null; the first failed lookup throws instead, with
 * that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import dev.pelberio.lostfilm.R;

public final class FragmentChangePasswordBinding {
  private final NestedScrollView rootView;

  public final TextView appBarTopText;

  public final LinearLayout appContent;

  /**
   * scrollView and the private root are the same NestedScrollView instance.
   */
  public final NestedScrollView scrollView;

  public final MaterialButton changePasswordBack;

  public final TextInputLayout changePasswordFieldPassword;

  public final TextInputLayout changePasswordFieldPasswordRepeat;

  public final MaterialButton changePasswordNext;

  private FragmentChangePasswordBinding(NestedScrollView rootView, TextView appBarTopText,
      LinearLayout appContent, NestedScrollView scrollView, MaterialButton changePasswordBack,
      TextInputLayout changePasswordFieldPassword, TextInputLayout changePasswordFieldPasswordRepeat,
      MaterialButton changePasswordNext) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.appContent = appContent;
    this.scrollView = scrollView;
    this.changePasswordBack = changePasswordBack;
    this.changePasswordFieldPassword = changePasswordFieldPassword;
    this.changePasswordFieldPasswordRepeat = changePasswordFieldPasswordRepeat;
    this.changePasswordNext = changePasswordNext;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching, so the same bind call works whether or not the
    // view is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChangePasswordBinding bind(View rootView) {
    // On the first missing child, id holds the view id reported in the exception.
    int id;
    missingId: {
      id = R.id.appBarTopText;
      TextView appBarTopText = ViewBindings.findChildViewById(rootView, id);
      if (appBarTopText == null) {
        break missingId;
      }

      id = R.id.appContent;
      LinearLayout appContent = ViewBindings.findChildViewById(rootView, id);
      if (appContent == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, because findChildViewById starts at the root's
      // children and would never match the root's own id.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.changePasswordBack;
      MaterialButton changePasswordBack = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordBack == null) {
        break missingId;
      }

      // Both fields are TextInputLayout wrappers, not the edit texts inside them; callers reach
      // the typed text through the layout's inner edit text.
      id = R.id.changePasswordFieldPassword;
      TextInputLayout changePasswordFieldPassword = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordFieldPassword == null) {
        break missingId;
      }

      id = R.id.changePasswordFieldPasswordRepeat;
      TextInputLayout changePasswordFieldPasswordRepeat =
          ViewBindings.findChildViewById(rootView, id);
      if (changePasswordFieldPasswordRepeat == null) {
        break missingId;
      }

      id = R.id.changePasswordNext;
      MaterialButton changePasswordNext = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordNext == null) {
        break missingId;
      }

      return new FragmentChangePasswordBinding((NestedScrollView) rootView, appBarTopText,
          appContent, scrollView, changePasswordBack, changePasswordFieldPassword,
          changePasswordFieldPasswordRepeat, changePasswordNext);
    }
    // Reached only through break, with id still holding the id that failed. For example, if
    // changePasswordBack is absent the message ends in id/changePasswordBack. getResourceName
    // itself throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

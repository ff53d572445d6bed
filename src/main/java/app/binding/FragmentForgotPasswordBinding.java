/*
 * Holds the views of the forgot-password screen from R.layout.fragment_forgot_password: a title, a
 * content column, back and send buttons and one e-mail input field inside a NestedScrollView root.
 * Callers get an instance from inflate, which inflates, optionally attaches to parent and then
 * calls bind. They can also call bind directly on a tree that already exists. bind resolves five
 * child ids under the root in a fixed order and builds the binding only if none is missing.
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

public final class FragmentForgotPasswordBinding {
  private final NestedScrollView rootView;

  public final TextView appBarTopText;

  public final LinearLayout appContent;

  public final NestedScrollView scrollView;

  public final MaterialButton forgotPasswordBack;

  /**
   * A TextInputLayout: the entered address is read through its inner edit text, not from this view
   * directly.
   */
  public final TextInputLayout forgotPasswordFieldEmail;

  public final MaterialButton forgotPasswordSend;

  private FragmentForgotPasswordBinding(NestedScrollView rootView, TextView appBarTopText,
      LinearLayout appContent, NestedScrollView scrollView, MaterialButton forgotPasswordBack,
      TextInputLayout forgotPasswordFieldEmail, MaterialButton forgotPasswordSend) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.appContent = appContent;
    this.scrollView = scrollView;
    this.forgotPasswordBack = forgotPasswordBack;
    this.forgotPasswordFieldEmail = forgotPasswordFieldEmail;
    this.forgotPasswordSend = forgotPasswordSend;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  public static FragmentForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentForgotPasswordBinding bind(View rootView) {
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

      // Same instance as the root. It is obtained by cast because the lookup searches only the
      // root's descendants.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.forgotPasswordBack;
      MaterialButton forgotPasswordBack = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordBack == null) {
        break missingId;
      }

      id = R.id.forgotPasswordFieldEmail;
      TextInputLayout forgotPasswordFieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordFieldEmail == null) {
        break missingId;
      }

      id = R.id.forgotPasswordSend;
      MaterialButton forgotPasswordSend = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordSend == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views, so every field of the new binding is
      // non-null.
      return new FragmentForgotPasswordBinding((NestedScrollView) rootView, appBarTopText,
          appContent, scrollView, forgotPasswordBack, forgotPasswordFieldEmail, forgotPasswordSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

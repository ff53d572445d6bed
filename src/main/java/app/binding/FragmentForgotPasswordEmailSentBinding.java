/*
 * Binds R.layout.fragment_forgot_password_email_sent: a NestedScrollView root with a title, a
 * content column, a description text and a next button. bind looks up four child ids under the
 * root and stops at the first one that is absent, throwing NullPointerException with its name.
 * Otherwise it returns a binding whose fields are all non-null. inflate is the usual entry point:
 * it inflates, optionally attaches and then calls bind.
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

import dev.pelberio.lostfilm.R;

public final class FragmentForgotPasswordEmailSentBinding {
  private final NestedScrollView rootView;

  public final TextView appBarTopText;

  public final LinearLayout appContent;

  public final NestedScrollView scrollView;

  public final TextView forgotPasswordEmailSentDesc;

  public final MaterialButton forgotPasswordEmailSentNext;

  private FragmentForgotPasswordEmailSentBinding(NestedScrollView rootView, TextView appBarTopText,
      LinearLayout appContent, NestedScrollView scrollView, TextView forgotPasswordEmailSentDesc,
      MaterialButton forgotPasswordEmailSentNext) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.appContent = appContent;
    this.scrollView = scrollView;
    this.forgotPasswordEmailSentDesc = forgotPasswordEmailSentDesc;
    this.forgotPasswordEmailSentNext = forgotPasswordEmailSentNext;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentForgotPasswordEmailSentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than parent, which
    // is the view bind expects to cast.
    View root = inflater.inflate(R.layout.fragment_forgot_password_email_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentForgotPasswordEmailSentBinding bind(View rootView) {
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

      // Throws ClassCastException if the layout root is not a NestedScrollView. A missing title or
      // content id is reported first, because those lookups come earlier.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.forgotPasswordEmailSentDesc;
      // A second TextView besides appBarTopText. Each is found by its own id, so swapping the ids
      // in the layout would silently swap the two views.
      TextView forgotPasswordEmailSentDesc = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailSentDesc == null) {
        break missingId;
      }

      id = R.id.forgotPasswordEmailSentNext;
      MaterialButton forgotPasswordEmailSentNext = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailSentNext == null) {
        break missingId;
      }

      return new FragmentForgotPasswordEmailSentBinding((NestedScrollView) rootView, appBarTopText,
          appContent, scrollView, forgotPasswordEmailSentDesc, forgotPasswordEmailSentNext);
    }
    // Example: if only forgotPasswordEmailSentNext is missing, the earlier lookups and the cast
    // pass, id ends as R.id.forgotPasswordEmailSentNext, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sign-up confirmation screen, whose root is a NestedScrollView holding a title, a
 * content block, a text view under signUpEmailSentDesc and a next button. inflate builds
 * R.layout.fragment_signup_success and hands its root to bind. bind looks up four descendants by
 * id, casts the root once, and returns a complete instance or throws naming the first id that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;
import dev.pelberio.lostfilm.R;

public final class SignUpSuccessFragmentBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView appBarTopText;

  @NonNull
  public final LinearLayout content;

  /**
   * Filled by casting the root in bind, so it is the same view that getRoot returns.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView emailSentDesc;

  @NonNull
  public final MaterialButton successNextButton;

  private SignUpSuccessFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView appBarTopText, @NonNull LinearLayout content,
      @NonNull NestedScrollView scrollView, @NonNull TextView emailSentDesc,
      @NonNull MaterialButton successNextButton) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.content = content;
    this.scrollView = scrollView;
    this.emailSentDesc = emailSentDesc;
    this.successNextButton = successNextButton;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root rather than parent, then attaches it by
    // hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_signup_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attach, so a failure leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static SignUpSuccessFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Storing the id before each lookup keeps the failing id for the message; for example, if
      // signUpSuccessNext is missing, the first three lookups succeed and the error names it.
      id = R.id.appBarTopText;
      TextView appBarTopText = ViewBindings.findChildViewById(rootView, id);
      if (appBarTopText == null) {
        break missingId;
      }

      id = R.id.appContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // findChildViewById does not match rootView itself, so the scroll view comes from a cast; a
      // root of another class throws ClassCastException here, after the first two lookups.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.signUpEmailSentDesc;
      TextView emailSentDesc = ViewBindings.findChildViewById(rootView, id);
      if (emailSentDesc == null) {
        break missingId;
      }

      id = R.id.signUpSuccessNext;
      MaterialButton successNextButton = ViewBindings.findChildViewById(rootView, id);
      if (successNextButton == null) {
        break missingId;
      }

      return new SignUpSuccessFragmentBinding((NestedScrollView) rootView, appBarTopText, content,
          scrollView, emailSentDesc, successNextButton);
    }
    // Turns the id left by the failed lookup into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

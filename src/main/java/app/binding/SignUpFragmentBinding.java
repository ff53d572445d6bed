/*
 * Binds the sign-up form, whose root is a NestedScrollView holding the nickname, email and two
 * password fields, a progress bar beside the nickname field and another beside the email field,
 * and the back and next buttons. inflate builds R.layout.fragment_signup and passes its root to
 * bind. bind resolves ten descendants by id in a fixed order and casts the root once. It returns a
 * fully populated instance only when every id is found, and otherwise throws naming the first one
 * that is not.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import dev.pelberio.lostfilm.R;

public final class SignUpFragmentBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView appBarTopText;

  @NonNull
  public final LinearLayout content;

  /**
   * Filled by casting the root in bind, so it is the same view as rootView and getRoot.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextInputLayout emailField;

  /**
   * A separate ProgressBar beside emailField; both are required, so a layout without this view
   * fails in bind.
   */
  @NonNull
  public final ProgressBar emailLoader;

  @NonNull
  public final TextInputLayout nicknameField;

  /**
   * Found under signUpFieldNicknameLoader, a separate view from nicknameField, and required in the
   * same way.
   */
  @NonNull
  public final ProgressBar nicknameLoader;

  @NonNull
  public final TextInputLayout passwordField;

  @NonNull
  public final TextInputLayout passwordRepeatField;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextView termsOfUse;

  /**
   * Private, so instances come only from bind; every argument is stored unchanged in its field.
   */
  private SignUpFragmentBinding(@NonNull NestedScrollView rootView, @NonNull TextView appBarTopText,
      @NonNull LinearLayout content, @NonNull NestedScrollView scrollView,
      @NonNull MaterialButton backButton, @NonNull TextInputLayout emailField,
      @NonNull ProgressBar emailLoader, @NonNull TextInputLayout nicknameField,
      @NonNull ProgressBar nicknameLoader, @NonNull TextInputLayout passwordField,
      @NonNull TextInputLayout passwordRepeatField, @NonNull MaterialButton nextButton,
      @NonNull TextView termsOfUse) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.content = content;
    this.scrollView = scrollView;
    this.backButton = backButton;
    this.emailField = emailField;
    this.emailLoader = emailLoader;
    this.nicknameField = nicknameField;
    this.nicknameLoader = nicknameLoader;
    this.passwordField = passwordField;
    this.passwordRepeatField = passwordRepeatField;
    this.nextButton = nextButton;
    this.termsOfUse = termsOfUse;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root rather than parent; a non-null parent
    // still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    // Attaches by hand; with attachToParent true, parent must be non-null because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a lookup fails, the exception propagates while the root
    // remains inside parent.
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView; if it is another class, the two lookups before the cast
   * run first and the cast then throws ClassCastException.
   */
  @NonNull
  public static SignUpFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup so that after a break, id names the failing view; if
      // signUpFieldPassword is missing, the first seven lookups succeed and the message names it.
      id = R.id.appBarTopText;
      // findChildViewById searches the descendants of rootView at any depth but never rootView
      // itself, hence the cast used for the scroll view.
      TextView appBarTopText = ViewBindings.findChildViewById(rootView, id);
      if (appBarTopText == null) {
        break missingId;
      }

      id = R.id.appContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Placed after the appBarTopText and appContent lookups, so either of those missing is
      // reported before a wrong root class is detected.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.signUpBack;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.signUpFieldEmail;
      TextInputLayout emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.signUpFieldEmailLoader;
      // Assigned without a written cast; a view of another class under this id throws
      // ClassCastException here rather than producing null.
      ProgressBar emailLoader = ViewBindings.findChildViewById(rootView, id);
      if (emailLoader == null) {
        break missingId;
      }

      id = R.id.signUpFieldNickname;
      TextInputLayout nicknameField = ViewBindings.findChildViewById(rootView, id);
      if (nicknameField == null) {
        break missingId;
      }

      id = R.id.signUpFieldNicknameLoader;
      ProgressBar nicknameLoader = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLoader == null) {
        break missingId;
      }

      id = R.id.signUpFieldPassword;
      TextInputLayout passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.signUpFieldPasswordRepeat;
      TextInputLayout passwordRepeatField = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatField == null) {
        break missingId;
      }

      id = R.id.signUpNext;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.signUpTermsOfUse;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      // Reached only when none of the lookups broke out of the block; rootView is cast again, so
      // it and scrollView are the same object.
      return new SignUpFragmentBinding((NestedScrollView) rootView, appBarTopText, content,
          scrollView, backButton, emailField, emailLoader, nicknameField, nicknameLoader,
          passwordField, passwordRepeatField, nextButton, termsOfUse);
    }
    // getResourceName turns the numeric id into its package, type and entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding; the message, not the exception type,
    // distinguishes this from other null errors.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sign-in screen, whose root is a NestedScrollView holding the email, password and
 * captcha fields and the buttons around them. inflate builds R.layout.fragment_signin and passes
 * its root to bind; bind can also be called on a hierarchy built elsewhere. bind checks ten
 * descendants by id in a fixed order, casts the root once, and returns an instance only if every
 * lookup succeeded. Otherwise it throws a NullPointerException naming the first absent id, so
 * callers receive either a complete binding or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import dev.pelberio.lostfilm.R;

public final class SignInFragmentBinding {
  /**
   * The view passed to bind; getRoot returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView appBarTopText;

  @NonNull
  public final LinearLayout content;

  /**
   * Not looked up: bind casts the root to fill it, so this field and rootView are the same view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView captchaImage;

  @NonNull
  public final LinearLayout captchaView;

  @NonNull
  public final MaterialButton createAccountButton;

  /**
   * captchaField and captchaImage are separate views from captchaView, their container, and all
   * three must exist in the layout even when a captcha is not shown.
   */
  @NonNull
  public final TextInputLayout captchaField;

  @NonNull
  public final TextInputLayout emailField;

  @NonNull
  public final TextInputLayout passwordField;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextView termsOfUse;

  /**
   * Private, so bind is the only path to an instance; each argument is stored unchanged in the
   * matching field.
   */
  private SignInFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView appBarTopText, @NonNull LinearLayout content,
      @NonNull NestedScrollView scrollView, @NonNull ImageView captchaImage,
      @NonNull LinearLayout captchaView, @NonNull MaterialButton createAccountButton,
      @NonNull TextInputLayout captchaField, @NonNull TextInputLayout emailField,
      @NonNull TextInputLayout passwordField, @NonNull MaterialButton forgotPasswordButton,
      @NonNull MaterialButton nextButton, @NonNull TextView termsOfUse) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.content = content;
    this.scrollView = scrollView;
    this.captchaImage = captchaImage;
    this.captchaView = captchaView;
    this.createAccountButton = createAccountButton;
    this.captchaField = captchaField;
    this.emailField = emailField;
    this.passwordField = passwordField;
    this.forgotPasswordButton = forgotPasswordButton;
    this.nextButton = nextButton;
    this.termsOfUse = termsOfUse;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root rather than parent, while a non-null
    // parent still provides layout parameters for it.
    View root = inflater.inflate(R.layout.fragment_signin, parent, false);
    // Attaches by hand; when attachToParent is true, parent must be non-null because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a failed lookup leaves the root already added to
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView; a different root class passes the first two lookups and
   * then fails at the cast with ClassCastException.
   */
  @NonNull
  public static SignInFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing id available after the labeled break; if
      // signInFieldEmail is missing, the first six lookups succeed and the message names it.
      id = R.id.appBarTopText;
      // findChildViewById searches every descendant of rootView but not rootView itself, which is
      // why the scroll view is taken by a cast.
      TextView appBarTopText = ViewBindings.findChildViewById(rootView, id);
      if (appBarTopText == null) {
        break missingId;
      }

      id = R.id.appContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Done between lookups, so a missing appBarTopText or appContent is reported before a wrong
      // root class would be.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.signInCaptchaImage;
      ImageView captchaImage = ViewBindings.findChildViewById(rootView, id);
      if (captchaImage == null) {
        break missingId;
      }

      id = R.id.signInCaptchaView;
      LinearLayout captchaView = ViewBindings.findChildViewById(rootView, id);
      if (captchaView == null) {
        break missingId;
      }

      id = R.id.signInCreateAccount;
      MaterialButton createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.signInFieldCaptcha;
      // The generic lookup is assigned without a cast; a view of another class under this id
      // throws ClassCastException here instead of yielding null.
      TextInputLayout captchaField = ViewBindings.findChildViewById(rootView, id);
      if (captchaField == null) {
        break missingId;
      }

      id = R.id.signInFieldEmail;
      TextInputLayout emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.signInFieldPassword;
      TextInputLayout passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.signInForgotPassword;
      MaterialButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.signInNext;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.signInTermsOfUse;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root is cast again, so rootView and
      // scrollView hold one object.
      return new SignInFragmentBinding((NestedScrollView) rootView, appBarTopText, content,
          scrollView, captchaImage, captchaView, createAccountButton, captchaField, emailField,
          passwordField, forgotPasswordButton, nextButton, termsOfUse);
    }
    // getResourceName expands the stored id into package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

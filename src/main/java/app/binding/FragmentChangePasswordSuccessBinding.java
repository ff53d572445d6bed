/*
 * Binds R.layout.fragment_change_password_success, a scrolling screen with a title, a content
 * column and one next button. inflate creates the tree and passes it to bind. bind checks the
 * three child ids below the root in order and returns a binding only when all of them are present.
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

public final class FragmentChangePasswordSuccessBinding {
  private final NestedScrollView rootView;

  public final TextView appBarTopText;

  public final LinearLayout appContent;

  /**
   * Alias of the root view: both refer to the NestedScrollView that getRoot returns.
   */
  public final NestedScrollView scrollView;

  public final MaterialButton changePasswordSuccessNext;

  private FragmentChangePasswordSuccessBinding(NestedScrollView rootView, TextView appBarTopText,
      LinearLayout appContent, NestedScrollView scrollView,
      MaterialButton changePasswordSuccessNext) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.appContent = appContent;
    this.scrollView = scrollView;
    this.changePasswordSuccessNext = changePasswordSuccessNext;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentChangePasswordSuccessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_password_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChangePasswordSuccessBinding bind(View rootView) {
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

      // The root cast comes after the first two lookups, so a missing title or content view is
      // reported before a wrong root type would surface.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.changePasswordSuccessNext;
      MaterialButton changePasswordSuccessNext = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordSuccessNext == null) {
        break missingId;
      }

      return new FragmentChangePasswordSuccessBinding((NestedScrollView) rootView, appBarTopText,
          appContent, scrollView, changePasswordSuccessNext);
    }
    // The message carries the full resource name of the failed id, in the package:id/name form
    // that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

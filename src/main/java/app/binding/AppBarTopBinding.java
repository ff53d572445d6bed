/*
 * Holds the views of R.layout.app_bar_top: the LinearLayout root, an actions container and a title
 * TextView. inflate builds the tree and hands it to bind. bind finds both children under the root
 * and fails with a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import dev.pelberio.lostfilm.R;

public final class AppBarTopBinding {
  private final LinearLayout rootView;

  public final LinearLayout appBarTopActions;

  public final TextView appBarTopText;

  private AppBarTopBinding(LinearLayout rootView, LinearLayout appBarTopActions,
      TextView appBarTopText) {
    this.rootView = rootView;
    this.appBarTopActions = appBarTopActions;
    this.appBarTopText = appBarTopText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. parent supplies layout params and must be non-null
   * when attachToParent is true.
   */
  public static AppBarTopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppBarTopBinding bind(View rootView) {
    // On the first missing child, id holds the view id reported in the exception.
    int id;
    missingId: {
      // The lookups run in this order, so if both ids are absent the message names
      // appBarTopActions.
      id = R.id.appBarTopActions;
      LinearLayout appBarTopActions = ViewBindings.findChildViewById(rootView, id);
      if (appBarTopActions == null) {
        break missingId;
      }

      id = R.id.appBarTopText;
      TextView appBarTopText = ViewBindings.findChildViewById(rootView, id);
      if (appBarTopText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout.
      return new AppBarTopBinding((LinearLayout) rootView, appBarTopActions, appBarTopText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

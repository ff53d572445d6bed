/*
 * Wraps the view tree inflated from R.layout.activity and exposes its root ConstraintLayout, the
 * bottom navigation bar and the navigation host container as fields. Both inflate overloads lead
 * into bind. bind looks up each child under the root and builds the object only when every lookup
 * succeeds; otherwise it throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import dev.pelberio.lostfilm.R;

public final class ActivityBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view. bind fills it by casting rootView, because the child search does
   * not match the root's own id.
   */
  public final ConstraintLayout appContainer;

  public final BottomNavigationView bottomNavigationView;

  public final FragmentContainerView navHostFragment;

  private ActivityBinding(ConstraintLayout rootView, ConstraintLayout appContainer,
      BottomNavigationView bottomNavigationView, FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.appContainer = appContainer;
    this.bottomNavigationView = bottomNavigationView;
    this.navHostFragment = navHostFragment;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For callers without a parent: the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  public static ActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent without adding the view. Attaching happens below, so bind sees the same root either
    // way, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBinding bind(View rootView) {
    // On the first missing child, id holds the view id reported in the exception.
    int id;
    missingId: {
      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout appContainer = (ConstraintLayout) rootView;

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      return new ActivityBinding((ConstraintLayout) rootView, appContainer,
          bottomNavigationView, navHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

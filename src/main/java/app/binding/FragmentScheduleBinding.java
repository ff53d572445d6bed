/*
 * Exposes the views of R.layout.fragment_schedule: a SwipeRefreshLayout root, a title, a
 * RecyclerView list and an empty-state container with its text. An instance is made through
 * inflate, which optionally attaches the root to parent, and then bind, which finds four child ids
 * under the root in a fixed order. The binding is built only when every lookup succeeds; the first
 * failure throws NullPointerException with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import dev.pelberio.lostfilm.R;

public final class FragmentScheduleBinding {
  private final SwipeRefreshLayout rootView;

  public final TextView appBarTopText;

  /**
   * refreshLayout and getRoot return the same SwipeRefreshLayout, so refresh state set through one
   * shows through the other.
   */
  public final SwipeRefreshLayout refreshLayout;

  public final LinearLayout scheduleEmptyState;

  public final TextView scheduleEmptyStateText;

  public final RecyclerView scheduleList;

  private FragmentScheduleBinding(SwipeRefreshLayout rootView, TextView appBarTopText,
      SwipeRefreshLayout refreshLayout, LinearLayout scheduleEmptyState,
      TextView scheduleEmptyStateText, RecyclerView scheduleList) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.refreshLayout = refreshLayout;
    this.scheduleEmptyState = scheduleEmptyState;
    this.scheduleEmptyStateText = scheduleEmptyStateText;
    this.scheduleList = scheduleList;
  }

  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static FragmentScheduleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false only supplies layout params. Attaching, if requested,
    // is done by the addView below.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentScheduleBinding bind(View rootView) {
    // On the first missing child, id holds the view id reported in the exception.
    int id;
    missingId: {
      id = R.id.appBarTopText;
      TextView appBarTopText = ViewBindings.findChildViewById(rootView, id);
      if (appBarTopText == null) {
        break missingId;
      }

      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.scheduleEmptyState;
      LinearLayout scheduleEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmptyState == null) {
        break missingId;
      }

      // Searched from the root like every other id, so this text need not be a direct child of
      // scheduleEmptyState for the lookup to succeed.
      id = R.id.scheduleEmptyStateText;
      TextView scheduleEmptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmptyStateText == null) {
        break missingId;
      }

      id = R.id.scheduleList;
      RecyclerView scheduleList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleList == null) {
        break missingId;
      }

      // Built only after all four lookups succeeded, so no field of the result is null.
      return new FragmentScheduleBinding((SwipeRefreshLayout) rootView, appBarTopText, refreshLayout,
          scheduleEmptyState, scheduleEmptyStateText, scheduleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the serial list screen, whose root is itself a SwipeRefreshLayout holding a title text, an
 * empty-state block and a RecyclerView. inflate builds R.layout.fragment_serials and passes the
 * root to bind. bind resolves four descendants by id and either returns a complete instance or
 * throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import dev.pelberio.lostfilm.R;

public final class SerialsFragmentBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView appBarTopText;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final RecyclerView list;

  private SerialsFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView appBarTopText, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout emptyState, @NonNull TextView emptyStateText,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyState = emptyState;
    this.emptyStateText = emptyStateText;
    this.list = list;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SerialsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root is returned, then attaches it by hand below; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_serials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SerialsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarTopText;
      TextView appBarTopText = ViewBindings.findChildViewById(rootView, id);
      if (appBarTopText == null) {
        break missingId;
      }

      // The cast comes after the appBarTopText lookup, so a root lacking that id is reported as a
      // missing view even when it is not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.serialsEmptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.serialsEmptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.serialsList;
      // A RecyclerView found under serialsList; a view of another class under that id throws
      // ClassCastException at this assignment.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new SerialsFragmentBinding((SwipeRefreshLayout) rootView, appBarTopText,
          swipeRefreshLayout, emptyState, emptyStateText, list);
    }
    // Converts the id left by the failed lookup into its resource name for the message; for
    // example a missing serialsEmptyStateText is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

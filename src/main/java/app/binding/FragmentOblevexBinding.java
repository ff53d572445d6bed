/*
 * Exposes the views of R.layout.fragment_oblevex: a SwipeRefreshLayout root, a title, a
 * RecyclerView list and an empty-state container with its text. inflate builds the tree and
 * optionally attaches it. bind then resolves the four child ids below the root in order and throws
 * on the first absent one. The list and the empty-state views are separate fields, so showing one
 * or the other is up to callers.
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

/**
 * Binding for the oblevex list screen; refreshLayout and the root are the same
 * SwipeRefreshLayout.
 */
public final class FragmentOblevexBinding {
  private final SwipeRefreshLayout rootView;

  public final TextView appBarTopText;

  public final SwipeRefreshLayout refreshLayout;

  public final LinearLayout oblevexEmptyState;

  public final TextView oblevexEmptyStateText;

  /**
   * The binding sets no adapter or layout manager on this RecyclerView, so callers must supply
   * both before any items appear.
   */
  public final RecyclerView oblevexList;

  private FragmentOblevexBinding(SwipeRefreshLayout rootView, TextView appBarTopText,
      SwipeRefreshLayout refreshLayout, LinearLayout oblevexEmptyState,
      TextView oblevexEmptyStateText, RecyclerView oblevexList) {
    this.rootView = rootView;
    this.appBarTopText = appBarTopText;
    this.refreshLayout = refreshLayout;
    this.oblevexEmptyState = oblevexEmptyState;
    this.oblevexEmptyStateText = oblevexEmptyStateText;
    this.oblevexList = oblevexList;
  }

  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static FragmentOblevexBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the returned view is the SwipeRefreshLayout root. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_oblevex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOblevexBinding bind(View rootView) {
    // On the first missing child, id holds the view id reported in the exception.
    int id;
    missingId: {
      id = R.id.appBarTopText;
      TextView appBarTopText = ViewBindings.findChildViewById(rootView, id);
      if (appBarTopText == null) {
        break missingId;
      }

      // No lookup here: the field is the root cast, which fails with ClassCastException if the
      // root is of another type.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.oblevexEmptyState;
      LinearLayout oblevexEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (oblevexEmptyState == null) {
        break missingId;
      }

      // oblevexEmptyStateText is searched from the root, not from oblevexEmptyState, so it
      // only needs to lie somewhere under the root.
      id = R.id.oblevexEmptyStateText;
      TextView oblevexEmptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (oblevexEmptyStateText == null) {
        break missingId;
      }

      id = R.id.oblevexList;
      RecyclerView oblevexList = ViewBindings.findChildViewById(rootView, id);
      if (oblevexList == null) {
        break missingId;
      }

      return new FragmentOblevexBinding((SwipeRefreshLayout) rootView, appBarTopText,
          refreshLayout, oblevexEmptyState, oblevexEmptyStateText, oblevexList);
    }
    // id names the first failed lookup, even if later ids are missing too. For example, it is
    // R.id.oblevexEmptyState when that container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

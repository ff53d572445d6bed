/*
 * Binds the search screen from R.layout.fragment_search. Its RelativeLayout root holds a top bar,
 * a back button, a SearchView inside a card, a result list, an empty-state text, a progress card
 * and a status bar spacer. inflate inflates the layout, optionally adds it to parent and then
 * calls bind. bind looks up all eight children beneath the root in declaration order and builds
 * the binding only if every one is found; otherwise it throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dev.pelberio.lostfilm.R;

public final class FragmentSearchBinding {
  /**
   * No public field aliases the root here, so the RelativeLayout is reachable only through
   * getRoot.
   */
  private final RelativeLayout rootView;

  public final LinearLayout appBarTop;

  public final MaterialButton backButton;

  public final SearchView search;

  public final CardView searchCardView;

  public final TextView searchEmptyState;

  public final RecyclerView searchList;

  /**
   * Typed as a CardView, so callers get card methods only; any progress indicator inside it is not
   * exposed by this binding.
   */
  public final CardView searchProgressBar;

  public final LinearLayout statusBarSpacing;

  private FragmentSearchBinding(RelativeLayout rootView, LinearLayout appBarTop,
      MaterialButton backButton, SearchView search, CardView searchCardView,
      TextView searchEmptyState, RecyclerView searchList, CardView searchProgressBar,
      LinearLayout statusBarSpacing) {
    this.rootView = rootView;
    this.appBarTop = appBarTop;
    this.backButton = backButton;
    this.search = search;
    this.searchCardView = searchCardView;
    this.searchEmptyState = searchEmptyState;
    this.searchList = searchList;
    this.searchProgressBar = searchProgressBar;
    this.statusBarSpacing = statusBarSpacing;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Not attached during inflation, so the view returned is the RelativeLayout root that bind
    // casts.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSearchBinding bind(View rootView) {
    // On the first missing child, id holds the view id reported in the exception.
    int id;
    missingId: {
      id = R.id.appBarTop;
      LinearLayout appBarTop = ViewBindings.findChildViewById(rootView, id);
      if (appBarTop == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // This is the androidx.appcompat SearchView, not android.widget.SearchView. A layout that
      // uses the framework widget would make this assignment fail with ClassCastException.
      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchCardView;
      CardView searchCardView = ViewBindings.findChildViewById(rootView, id);
      if (searchCardView == null) {
        break missingId;
      }

      id = R.id.searchEmptyState;
      TextView searchEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyState == null) {
        break missingId;
      }

      id = R.id.searchList;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.searchProgressBar;
      CardView searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.statusBarSpacing;
      LinearLayout statusBarSpacing = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpacing == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new FragmentSearchBinding((RelativeLayout) rootView, appBarTop, backButton, search,
          searchCardView, searchEmptyState, searchList, searchProgressBar, statusBarSpacing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_search layout for one search result. inflate creates the view tree, and bind
 * looks up the image and the two name TextViews by ID, in that order, then returns a binding that
 * holds them in final public fields. The first ID not found stops binding with a
 * NullPointerException that names it.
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

import androidx.viewbinding.ViewBindings;
import dev.pelberio.lostfilm.R;

public final class SearchItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemSearchImg;

  @NonNull
  public final TextView itemSearchNameEn;

  @NonNull
  public final TextView itemSearchNameRu;

  private SearchItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemSearchImg,
      @NonNull TextView itemSearchNameEn, @NonNull TextView itemSearchNameRu) {
    this.rootView = rootView;
    this.itemSearchImg = itemSearchImg;
    this.itemSearchNameEn = itemSearchNameEn;
    this.itemSearchNameRu = itemSearchNameRu;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for the root's layout parameters. The view is added with addView
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id carries the failing ID out of this block. For example, a layout without
    // itemSearchNameRu passes two lookups and reports itemSearchNameRu.
    missingId: {
      id = R.id.itemSearchImg;
      ImageView itemSearchImg = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchImg == null) {
        break missingId;
      }

      id = R.id.itemSearchNameEn;
      TextView itemSearchNameEn = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchNameEn == null) {
        break missingId;
      }

      id = R.id.itemSearchNameRu;
      TextView itemSearchNameRu = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchNameRu == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new SearchItemBinding((LinearLayout) rootView, itemSearchImg, itemSearchNameEn,
          itemSearchNameRu);
    }
    // Reached only after a break; converts the ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

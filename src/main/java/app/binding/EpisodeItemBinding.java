/*
 * Wraps the item_episode layout for one episode row. inflate builds the view tree and passes its
 * root to bind, which finds fifteen required child views by ID and stores them, with the root, in
 * a new binding whose fields are final. Callers read the public fields to fill in the row and use
 * getRoot to get the view to place in a list or container. If any ID is absent, bind stops at the
 * first one in its lookup order and throws, so a layout that lost or renamed a view fails at bind
 * time instead of later.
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

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;
import dev.pelberio.lostfilm.R;

public final class EpisodeItemBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the ID divider, which the schedule and serial item bindings also look up; an ID only
   * has to be unique within one layout for these lookups.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemEpisodeComments;

  @NonNull
  public final ImageView itemEpisodeCommentsIcon;

  @NonNull
  public final TextView itemEpisodeCommentsText;

  @NonNull
  public final ImageView itemEpisodeImg;

  @NonNull
  public final TextView itemEpisodeInfo;

  @NonNull
  public final TextView itemEpisodeNameEn;

  @NonNull
  public final TextView itemEpisodeNameRu;

  @NonNull
  public final LinearLayout itemEpisodeRating;

  @NonNull
  public final ImageView itemEpisodeRatingIcon;

  @NonNull
  public final TextView itemEpisodeRatingText;

  @NonNull
  public final TextView itemEpisodeSerialNameEn;

  @NonNull
  public final TextView itemEpisodeSerialNameRu;

  @NonNull
  public final LinearLayout itemEpisodeView;

  @NonNull
  public final MaterialButton itemEpisodeWatchButton;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private EpisodeItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout itemEpisodeComments, @NonNull ImageView itemEpisodeCommentsIcon,
      @NonNull TextView itemEpisodeCommentsText, @NonNull ImageView itemEpisodeImg,
      @NonNull TextView itemEpisodeInfo, @NonNull TextView itemEpisodeNameEn,
      @NonNull TextView itemEpisodeNameRu, @NonNull LinearLayout itemEpisodeRating,
      @NonNull ImageView itemEpisodeRatingIcon, @NonNull TextView itemEpisodeRatingText,
      @NonNull TextView itemEpisodeSerialNameEn, @NonNull TextView itemEpisodeSerialNameRu,
      @NonNull LinearLayout itemEpisodeView, @NonNull MaterialButton itemEpisodeWatchButton) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemEpisodeComments = itemEpisodeComments;
    this.itemEpisodeCommentsIcon = itemEpisodeCommentsIcon;
    this.itemEpisodeCommentsText = itemEpisodeCommentsText;
    this.itemEpisodeImg = itemEpisodeImg;
    this.itemEpisodeInfo = itemEpisodeInfo;
    this.itemEpisodeNameEn = itemEpisodeNameEn;
    this.itemEpisodeNameRu = itemEpisodeNameRu;
    this.itemEpisodeRating = itemEpisodeRating;
    this.itemEpisodeRatingIcon = itemEpisodeRatingIcon;
    this.itemEpisodeRatingText = itemEpisodeRatingText;
    this.itemEpisodeSerialNameEn = itemEpisodeSerialNameEn;
    this.itemEpisodeSerialNameRu = itemEpisodeSerialNameRu;
    this.itemEpisodeView = itemEpisodeView;
    this.itemEpisodeWatchButton = itemEpisodeWatchButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent is still passed so it can supply layout
    // parameters for the root, and the attach step below runs only when asked.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly. The returned binding is the same either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeItemBinding bind(@NonNull View rootView) {
    // Set to the ID of the lookup in progress, so that after a break it names exactly the view
    // that was not found.
    int id;
    // Each lookup either succeeds and falls through to the next one, or breaks out of this block.
    // The return at the end of the block is reached only when all fifteen views were found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemEpisodeComments;
      // The generic result is cast to LinearLayout on assignment. A view that has this ID but a
      // different class throws ClassCastException here instead of being reported as missing.
      LinearLayout itemEpisodeComments = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeComments == null) {
        break missingId;
      }

      id = R.id.itemEpisodeCommentsIcon;
      ImageView itemEpisodeCommentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeCommentsIcon == null) {
        break missingId;
      }

      id = R.id.itemEpisodeCommentsText;
      TextView itemEpisodeCommentsText = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeCommentsText == null) {
        break missingId;
      }

      id = R.id.itemEpisodeImg;
      ImageView itemEpisodeImg = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeImg == null) {
        break missingId;
      }

      id = R.id.itemEpisodeInfo;
      TextView itemEpisodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeInfo == null) {
        break missingId;
      }

      id = R.id.itemEpisodeNameEn;
      TextView itemEpisodeNameEn = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeNameEn == null) {
        break missingId;
      }

      id = R.id.itemEpisodeNameRu;
      TextView itemEpisodeNameRu = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeNameRu == null) {
        break missingId;
      }

      // Example: if the layout has no itemEpisodeRating, the first eight lookups succeed and id is
      // left at R.id.itemEpisodeRating. The exception message then ends with that resource's name,
      // in the form package:id/itemEpisodeRating.
      id = R.id.itemEpisodeRating;
      LinearLayout itemEpisodeRating = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeRating == null) {
        break missingId;
      }

      id = R.id.itemEpisodeRatingIcon;
      ImageView itemEpisodeRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeRatingIcon == null) {
        break missingId;
      }

      id = R.id.itemEpisodeRatingText;
      TextView itemEpisodeRatingText = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeRatingText == null) {
        break missingId;
      }

      id = R.id.itemEpisodeSerialNameEn;
      TextView itemEpisodeSerialNameEn = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeSerialNameEn == null) {
        break missingId;
      }

      id = R.id.itemEpisodeSerialNameRu;
      TextView itemEpisodeSerialNameRu = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeSerialNameRu == null) {
        break missingId;
      }

      id = R.id.itemEpisodeView;
      LinearLayout itemEpisodeView = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeView == null) {
        break missingId;
      }

      id = R.id.itemEpisodeWatchButton;
      // As with the other typed lookups, a view with this ID must be a MaterialButton, or the
      // assignment fails with ClassCastException.
      MaterialButton itemEpisodeWatchButton = ViewBindings.findChildViewById(rootView, id);
      if (itemEpisodeWatchButton == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new EpisodeItemBinding((LinearLayout) rootView, divider, itemEpisodeComments,
          itemEpisodeCommentsIcon, itemEpisodeCommentsText, itemEpisodeImg, itemEpisodeInfo,
          itemEpisodeNameEn, itemEpisodeNameRu, itemEpisodeRating, itemEpisodeRatingIcon,
          itemEpisodeRatingText, itemEpisodeSerialNameEn, itemEpisodeSerialNameRu, itemEpisodeView,
          itemEpisodeWatchButton);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_serial layout for one series row. inflate builds the views, and bind checks
 * fifteen required children by ID, among them the divider, the details and rating groups with
 * their texts and icon, and a favorite button. Views are found in a fixed order, and the first
 * missing ID aborts binding with an exception naming it. Callers fill the row through the final
 * public fields and place it using getRoot.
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

public final class SerialItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the shared ID divider, the same ID the episode and schedule item bindings look up in
   * their own layouts.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemSerialButtons;

  @NonNull
  public final LinearLayout itemSerialDetails;

  @NonNull
  public final TextView itemSerialDetailsChannel;

  @NonNull
  public final TextView itemSerialDetailsGenre;

  @NonNull
  public final TextView itemSerialDetailsStatus;

  @NonNull
  public final TextView itemSerialDetailsYear;

  @NonNull
  public final MaterialButton itemSerialFavoriteButton;

  @NonNull
  public final ImageView itemSerialImg;

  @NonNull
  public final TextView itemSerialNameEn;

  @NonNull
  public final TextView itemSerialNameRu;

  @NonNull
  public final LinearLayout itemSerialRating;

  @NonNull
  public final ImageView itemSerialRatingIcon;

  @NonNull
  public final TextView itemSerialRatingText;

  @NonNull
  public final LinearLayout itemSerialView;

  /**
   * Private, so every instance comes from bind after all fifteen lookups returned non-null views.
   */
  private SerialItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout itemSerialButtons, @NonNull LinearLayout itemSerialDetails,
      @NonNull TextView itemSerialDetailsChannel, @NonNull TextView itemSerialDetailsGenre,
      @NonNull TextView itemSerialDetailsStatus, @NonNull TextView itemSerialDetailsYear,
      @NonNull MaterialButton itemSerialFavoriteButton, @NonNull ImageView itemSerialImg,
      @NonNull TextView itemSerialNameEn, @NonNull TextView itemSerialNameRu,
      @NonNull LinearLayout itemSerialRating, @NonNull ImageView itemSerialRatingIcon,
      @NonNull TextView itemSerialRatingText, @NonNull LinearLayout itemSerialView) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemSerialButtons = itemSerialButtons;
    this.itemSerialDetails = itemSerialDetails;
    this.itemSerialDetailsChannel = itemSerialDetailsChannel;
    this.itemSerialDetailsGenre = itemSerialDetailsGenre;
    this.itemSerialDetailsStatus = itemSerialDetailsStatus;
    this.itemSerialDetailsYear = itemSerialDetailsYear;
    this.itemSerialFavoriteButton = itemSerialFavoriteButton;
    this.itemSerialImg = itemSerialImg;
    this.itemSerialNameEn = itemSerialNameEn;
    this.itemSerialNameRu = itemSerialNameRu;
    this.itemSerialRating = itemSerialRating;
    this.itemSerialRatingIcon = itemSerialRatingIcon;
    this.itemSerialRatingText = itemSerialRatingText;
    this.itemSerialView = itemSerialView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SerialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent, if given, only shapes the root's layout
    // parameters at this step.
    View root = inflater.inflate(R.layout.item_serial, parent, false);
    if (attachToParent) {
      // Attaching by hand requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SerialItemBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so a break leaves it naming the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below. The constructor
    // call at its end runs only when every view was found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemSerialButtons;
      // The lookup's generic result is cast to LinearLayout on assignment. A view with this ID but
      // a different class throws ClassCastException instead of taking the missing-ID path.
      LinearLayout itemSerialButtons = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialButtons == null) {
        break missingId;
      }

      id = R.id.itemSerialDetails;
      LinearLayout itemSerialDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialDetails == null) {
        break missingId;
      }

      id = R.id.itemSerialDetailsChannel;
      TextView itemSerialDetailsChannel = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialDetailsChannel == null) {
        break missingId;
      }

      id = R.id.itemSerialDetailsGenre;
      TextView itemSerialDetailsGenre = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialDetailsGenre == null) {
        break missingId;
      }

      id = R.id.itemSerialDetailsStatus;
      TextView itemSerialDetailsStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialDetailsStatus == null) {
        break missingId;
      }

      id = R.id.itemSerialDetailsYear;
      TextView itemSerialDetailsYear = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialDetailsYear == null) {
        break missingId;
      }

      id = R.id.itemSerialFavoriteButton;
      // The same typed cast applies here: a view with this ID must be a MaterialButton.
      MaterialButton itemSerialFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialFavoriteButton == null) {
        break missingId;
      }

      id = R.id.itemSerialImg;
      ImageView itemSerialImg = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialImg == null) {
        break missingId;
      }

      id = R.id.itemSerialNameEn;
      TextView itemSerialNameEn = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialNameEn == null) {
        break missingId;
      }

      id = R.id.itemSerialNameRu;
      TextView itemSerialNameRu = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialNameRu == null) {
        break missingId;
      }

      // Example: if itemSerialRating is missing, the eleven earlier lookups succeed and id stays
      // at R.id.itemSerialRating. The message then ends with a name of the form
      // package:id/itemSerialRating.
      id = R.id.itemSerialRating;
      LinearLayout itemSerialRating = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialRating == null) {
        break missingId;
      }

      id = R.id.itemSerialRatingIcon;
      ImageView itemSerialRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialRatingIcon == null) {
        break missingId;
      }

      id = R.id.itemSerialRatingText;
      TextView itemSerialRatingText = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialRatingText == null) {
        break missingId;
      }

      id = R.id.itemSerialView;
      LinearLayout itemSerialView = ViewBindings.findChildViewById(rootView, id);
      if (itemSerialView == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new SerialItemBinding((LinearLayout) rootView, divider, itemSerialButtons,
          itemSerialDetails, itemSerialDetailsChannel, itemSerialDetailsGenre,
          itemSerialDetailsStatus, itemSerialDetailsYear, itemSerialFavoriteButton, itemSerialImg,
          itemSerialNameEn, itemSerialNameRu, itemSerialRating, itemSerialRatingIcon,
          itemSerialRatingText, itemSerialView);
    }
    // Runs only after a break. The numeric ID is turned into its resource name so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

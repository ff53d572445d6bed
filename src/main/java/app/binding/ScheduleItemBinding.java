/*
 * Wraps the item_schedule layout for one schedule row. inflate builds the views, and bind finds
 * ten required child views by ID, then returns a binding holding them in final public fields, with
 * the root available through getRoot. Lookups run in a fixed order, and the first missing ID ends
 * binding with an exception naming it, so no partly filled binding is ever returned.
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

public final class ScheduleItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView itemScheduleEpisodeNameEn;

  @NonNull
  public final TextView itemScheduleEpisodeNameRu;

  @NonNull
  public final MaterialButton itemScheduleFavoriteButton;

  @NonNull
  public final ImageView itemScheduleImg;

  @NonNull
  public final TextView itemScheduleInfo;

  @NonNull
  public final TextView itemScheduleSerialNameEn;

  @NonNull
  public final TextView itemScheduleSerialNameRu;

  @NonNull
  public final LinearLayout itemScheduleView;

  @NonNull
  public final TextView itemScheduleWhen;

  /**
   * Private, so callers must go through bind, where every argument has already been checked for
   * null.
   */
  private ScheduleItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView itemScheduleEpisodeNameEn, @NonNull TextView itemScheduleEpisodeNameRu,
      @NonNull MaterialButton itemScheduleFavoriteButton, @NonNull ImageView itemScheduleImg,
      @NonNull TextView itemScheduleInfo, @NonNull TextView itemScheduleSerialNameEn,
      @NonNull TextView itemScheduleSerialNameRu, @NonNull LinearLayout itemScheduleView,
      @NonNull TextView itemScheduleWhen) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemScheduleEpisodeNameEn = itemScheduleEpisodeNameEn;
    this.itemScheduleEpisodeNameRu = itemScheduleEpisodeNameRu;
    this.itemScheduleFavoriteButton = itemScheduleFavoriteButton;
    this.itemScheduleImg = itemScheduleImg;
    this.itemScheduleInfo = itemScheduleInfo;
    this.itemScheduleSerialNameEn = itemScheduleSerialNameEn;
    this.itemScheduleSerialNameRu = itemScheduleSerialNameRu;
    this.itemScheduleView = itemScheduleView;
    this.itemScheduleWhen = itemScheduleWhen;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent, which may be null, only supplies layout parameters for
    // the root at this step.
    View root = inflater.inflate(R.layout.item_schedule, parent, false);
    if (attachToParent) {
      // Attaching by hand requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so it always holds the ID that failed when control
    // leaves the block by a break.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemScheduleEpisodeNameEn;
      TextView itemScheduleEpisodeNameEn = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleEpisodeNameEn == null) {
        break missingId;
      }

      id = R.id.itemScheduleEpisodeNameRu;
      TextView itemScheduleEpisodeNameRu = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleEpisodeNameRu == null) {
        break missingId;
      }

      id = R.id.itemScheduleFavoriteButton;
      // The found view is cast to MaterialButton on assignment. A view with this ID but another
      // class throws ClassCastException instead of being reported as missing.
      MaterialButton itemScheduleFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleFavoriteButton == null) {
        break missingId;
      }

      id = R.id.itemScheduleImg;
      ImageView itemScheduleImg = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleImg == null) {
        break missingId;
      }

      id = R.id.itemScheduleInfo;
      TextView itemScheduleInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleInfo == null) {
        break missingId;
      }

      id = R.id.itemScheduleSerialNameEn;
      TextView itemScheduleSerialNameEn = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleSerialNameEn == null) {
        break missingId;
      }

      id = R.id.itemScheduleSerialNameRu;
      TextView itemScheduleSerialNameRu = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleSerialNameRu == null) {
        break missingId;
      }

      id = R.id.itemScheduleView;
      LinearLayout itemScheduleView = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleView == null) {
        break missingId;
      }

      // Example: if every view except itemScheduleWhen is present, nine lookups pass and id
      // remains R.id.itemScheduleWhen after the break. The message is then "Missing required view
      // with ID: " followed by that resource name.
      id = R.id.itemScheduleWhen;
      TextView itemScheduleWhen = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleWhen == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups returned non-null. The cast requires the
      // root to be a LinearLayout.
      return new ScheduleItemBinding((LinearLayout) rootView, divider, itemScheduleEpisodeNameEn,
          itemScheduleEpisodeNameRu, itemScheduleFavoriteButton, itemScheduleImg, itemScheduleInfo,
          itemScheduleSerialNameEn, itemScheduleSerialNameRu, itemScheduleView, itemScheduleWhen);
    }
    // getResourceName converts the numeric ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_schedule_header layout, whose LinearLayout root must contain a TextView with the
 * ID itemScheduleHeader. inflate creates the views, and bind finds and stores that single child or
 * throws if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import dev.pelberio.lostfilm.R;

public final class ScheduleHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemScheduleHeader;

  private ScheduleHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemScheduleHeader) {
    this.rootView = rootView;
    this.itemScheduleHeader = itemScheduleHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so it can supply layout parameters for the root. The view is added to
    // parent only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_schedule_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleHeaderBinding bind(@NonNull View rootView) {
    int id;
    // There is just one lookup, so a break from this block always reports itemScheduleHeader.
    missingId: {
      id = R.id.itemScheduleHeader;
      TextView itemScheduleHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemScheduleHeader == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ScheduleHeaderBinding((LinearLayout) rootView, itemScheduleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

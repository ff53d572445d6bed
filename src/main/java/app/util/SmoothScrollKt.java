/*
 * Smoothly scrolls a RecyclerView to an adapter position, using offset as the snap preference on
 * both axes. smoothScrollWithDefaults uses SNAP_TO_START when the mask marks offset as omitted.
 */
package app.util;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SmoothScrollKt {
    public static final void smoothScroll(@NotNull RecyclerView recyclerView, int to, final int offset) {
        Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // offset is returned as a LinearSmoothScroller snap preference (SNAP_TO_START -1,
                // SNAP_TO_END 1, SNAP_TO_ANY 0), not a pixel distance.
                return offset;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return offset;
            }
        };
        smoothScroller.setTargetPosition(to);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a layout manager nothing scrolls and no error is raised.
        if (layoutManager != null) {
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    public static void smoothScrollWithDefaults(RecyclerView recyclerView, int to, int offset, int mask, Object marker) {
        // Bit 2 marks offset as omitted; other bits are not examined.
        if ((mask & 2) != 0) {
            // The default offset snaps the target to the start.
            offset = LinearSmoothScroller.SNAP_TO_START;
        }
        smoothScroll(recyclerView, to, offset);
    }
}

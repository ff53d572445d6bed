/*
 * Cancels every job WorkManager holds for the app, not just the periodic episode check that
 * EpisodeCheckSchedulerKt enqueues.
 */
package app.util;

import android.content.Context;

import androidx.work.WorkManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CancelEpisodeCheckKt {
    public static final void cancelEpisodeCheck(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        WorkManager workManager = WorkManager.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(workManager, "getInstance(context)");
        workManager.cancelAllWork();
    }
}

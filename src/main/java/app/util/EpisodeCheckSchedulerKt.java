/*
 * Registers or removes the periodic background job that runs CheckNewEpisodesWorker. schedule
 * takes the session from its argument or from default shared preferences. It cancels all work when
 * notifications are off or the session is empty. Otherwise it enqueues a unique periodic request
 * whose name is derived from an MD5 of the session. scheduleWithDefaults clears omitted arguments
 * by a bit mask before delegating.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import dev.pelberio.lostfilm.CheckNewEpisodesWorker;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpisodeCheckSchedulerKt {
    public static final void schedule(@NotNull Context context, @Nullable String session, @Nullable Long intervalSeconds) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean showNotifications = prefs.getBoolean("show_notifications", true);
        // A passed session wins over the stored one, so passing "" also leads to cancellation.
        String currentSession = session != null ? session : prefs.getString("session", "");
        if (!showNotifications || currentSession == null || Intrinsics.areEqual(currentSession, "")) {
            CancelEpisodeCheckKt.cancelEpisodeCheck(context);
            return;
        }
        String string = prefs.getString("new_episodes_check_time", "7200");
        // The stored interval is text in seconds; a non-numeric value makes parseLong throw
        // NumberFormatException.
        Long configuredSeconds = string != null ? Long.valueOf(Long.parseLong(string)) : null;
        // Precedence is argument, then preference, then 7200 seconds; e.g. a null argument with
        // the preference "3600" gives 3600. WorkManager raises intervals below its 15-minute
        // minimum.
        long interval = intervalSeconds != null ? intervalSeconds.longValue() : configuredSeconds != null ? configuredSeconds.longValue() : 7200L;
        // The job runs only with a connected network and a battery that is not low.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build();
        Intrinsics.checkNotNullExpressionValue(constraints, "Builder()\n    .setRequir…NotLow(true)\n    .build()");
        // The first run waits 20 minutes after enqueuing.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(CheckNewEpisodesWorker.class, interval, TimeUnit.SECONDS).setConstraints(constraints).setInitialDelay(20L, TimeUnit.MINUTES).build();
        Intrinsics.checkNotNullExpressionValue(workRequest, "Builder(\n    CheckNewEpi…nit.MINUTES)\n    .build()");
        WorkManager workManager = WorkManager.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(workManager, "getInstance(context)");
        // The name is stable for one session, and REPLACE swaps any job already under it, so
        // rescheduling with a new interval leaves one job, not two.
        workManager.enqueueUniquePeriodicWork("lf_" + Md5HexKt.md5PaddedHex(currentSession), ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    public static void scheduleWithDefaults(Context context, String session, Long intervalSeconds, int mask, Object marker) {
        // Bit 2 marks session as omitted and bit 4 the interval; e.g. mask 6 nulls both, so
        // schedule falls back to preferences for each.
        if ((mask & 2) != 0) {
            session = null;
        }
        if ((mask & 4) != 0) {
            intervalSeconds = null;
        }
        schedule(context, session, intervalSeconds);
    }
}

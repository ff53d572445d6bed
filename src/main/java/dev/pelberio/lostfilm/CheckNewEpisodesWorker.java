/*
 * Runs the new-episode check as WorkManager background work by passing the context it was built
 * with to checkNewEpisodes, and reports success, or failure if the check throws.
 */
package dev.pelberio.lostfilm;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.CheckNewEpisodesKt;
import kotlin.jvm.internal.Intrinsics;

public final class CheckNewEpisodesWorker extends Worker {
  private final Context appContext;

  public CheckNewEpisodesWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    this.appContext = context;
  }

  @Override
  public ListenableWorker.Result doWork() {
    try {
      CheckNewEpisodesKt.checkNewEpisodes(this.appContext);
    } catch (Exception e) {
      e.printStackTrace();
      return ListenableWorker.Result.failure();
    }
    return ListenableWorker.Result.success();
  }
}

package scheduling;

import android.content.Context;

import jobs.SchedulerConfig;
import jobs.WorkScheduler;

import persistence.EventStore;

import time.Clock;

/** Provides the WorkScheduler. */
final class TransportModule {
  private TransportModule() {
  }

  static WorkScheduler workScheduler(
      Context context, EventStore eventLog, SchedulerConfig config, Clock clock) {
    // The app has no backend that uploads stored events, so there is no upload job to schedule.
    return (transportContext, attemptNumber) -> { };
  }
}

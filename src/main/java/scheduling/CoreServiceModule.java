package scheduling;

import jobs.SchedulerConfig;
import time.Clock;

/** Provides the scheduler settings. */
final class CoreServiceModule {
  private CoreServiceModule() {
  }

  static SchedulerConfig schedulerConfig(Clock clock) {
    return new SchedulerConfig(clock);
  }
}

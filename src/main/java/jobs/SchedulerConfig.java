package jobs;

import time.Clock;

/** Scheduling settings, timed by clock. */
public final class SchedulerConfig {
  private final Clock clock;

  public SchedulerConfig(Clock clock) {
    this.clock = clock;
  }
}

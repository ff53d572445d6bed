/*
 * Supplies the transport runtime's default scheduler settings, built from the given clock; the
 * class only holds this static provider.
 */
package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

/** Provides the scheduler settings. */
final class CoreServiceModule {
  private CoreServiceModule() {
  }

  static SchedulerConfig schedulerConfig(Clock clock) {
    return SchedulerConfig.getDefault(clock);
  }
}

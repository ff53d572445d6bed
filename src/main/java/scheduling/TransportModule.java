/*
 * Supplies the transport runtime's WorkScheduler as an anonymous object whose two schedule
 * overloads both return at once, whatever the context, attempt number or force flag they get.
 */
package scheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

/** Provides the WorkScheduler. */
final class TransportModule {
  private TransportModule() {
  }

  static WorkScheduler workScheduler(
      Context context, EventStore eventLog, SchedulerConfig config, Clock clock) {
    // The app has no backend that uploads stored events, so there is no upload job to schedule.
    return new WorkScheduler() {
      // With both overloads empty, a forced schedule is handled the same as an ordinary one:
      // nothing is queued with the system.
      @Override
      public void schedule(TransportContext transportContext, int attemptNumber) {
      }

      @Override
      public void schedule(TransportContext transportContext, int attemptNumber, boolean force) {
      }
    };
  }
}

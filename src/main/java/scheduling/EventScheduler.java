/*
 * Hands events to their transport backend. schedule queues the work on the executor. On that
 * thread it finds the backend by name and lets it decorate the event. Inside the guard's critical
 * section, it stores the event and schedules delivery work for the context. The callback gets null
 * on success or the exception on failure, always from the executor thread.
 */
package scheduling;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class EventScheduler implements Scheduler {

  /**
   * Logs under TransportRuntime's logger name, not this class's name.
   */
  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

  private final Executor executor;
  private final BackendRegistry backends;

  /**
   * Delivery scheduler for stored events. Scheduling is requested right after each persist.
   */
  private final WorkScheduler store;
  /**
   * Stored events that schedule adds to.
   */
  private final EventStore eventLog;
  /**
   * The store write and the scheduling request run together under this guard.
   */
  private final SynchronizationGuard guard;

  public EventScheduler(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler store,
      EventStore eventLog,
      SynchronizationGuard guard) {
    this.executor = executor;
    this.backends = backends;
    this.store = store;
    this.eventLog = eventLog;
    this.guard = guard;
  }

  @Override
  public void schedule(
      final TransportContext transportContext,
      final EventInternal event,
      final TransportScheduleCallback callback) {
    // schedule returns at once. The backend lookup, decoration and persistence all run later on the
    // executor.
    executor.execute(
        () -> {
          try {
            TransportBackend backend = backends.get(transportContext.getBackendName());
            // An unknown backend name is reported to the callback as an IllegalArgumentException.
            // The event is neither stored nor scheduled.
            if (backend == null) {
              String error =
                  String.format(
                      "Transport backend '%s' is not registered", transportContext.getBackendName());
              logger.warning(error);
              callback.onSchedule(new IllegalArgumentException(error));
            } else {
              // Only the decorated event is stored, never the original.
              EventInternal modifiedEvent = backend.decorate(event);
              // Persisting and scheduling run together in the guard's critical section. Success is
              // reported only after runCriticalSection returns.
              guard.runCriticalSection(
                  () -> {
                    eventLog.persist(transportContext, modifiedEvent);
                    store.schedule(transportContext, 1);
                    return null;
                  });
              // A null argument means success.
              callback.onSchedule(null);
            }

          } catch (Exception e) {
            // Any exception from lookup, decorate or the guard ends up here and goes to the
            // callback.
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
          }
        });
  }
}

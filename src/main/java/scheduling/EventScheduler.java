package scheduling;

import backends.BackendRegistry;
import backends.TransportBackend;

import callbacks.ScheduleCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import jobs.WorkScheduler;

import persistence.EventStore;

import sync.TaskRunner;

import transport.TransportContext;
import transport.TransportEvent;
import transport.TransportRuntime;

/**
 * Schedules transport events off the caller's thread. The outcome reaches the caller only through
 * the callback: null on success, otherwise the exception.
 */
public class EventScheduler implements Scheduler {

  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

  private final Executor executor;
  private final BackendRegistry backends;

  private final WorkScheduler store;
  private final EventStore eventLog;
  private final TaskRunner taskRunner;

  public EventScheduler(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler store,
      EventStore eventLog,
      TaskRunner taskRunner) {
    this.executor = executor;
    this.backends = backends;
    this.store = store;
    this.eventLog = eventLog;
    this.taskRunner = taskRunner;
  }

  @Override
  public void send(
      final TransportContext transportContext,
      final TransportEvent event,
      final ScheduleCallback callback) {
    // send returns at once. The backend lookup, decoration and persistence all run later on the
    // executor.
    executor.execute(
        () -> {
          try {
            TransportBackend backend = backends.get(transportContext.getBackendName());
            // An unregistered backend name persists nothing and reports an
            // IllegalArgumentException to the callback.
            if (backend == null) {
              String error =
                  String.format(
                      "Transport backend '%s' is not registered", transportContext.getBackendName());
              logger.warning(error);
              callback.onScheduled(new IllegalArgumentException(error));
            } else {
              TransportEvent modifiedEvent = backend.decorate(event);
              // Persisting and scheduling run together inside taskRunner. Success is reported only
              // after run returns.
              taskRunner.run(
                  () -> {
                    eventLog.persist(transportContext, modifiedEvent);
                    store.schedule(transportContext, 1);
                    return null;
                  });
              callback.onScheduled(null);
            }

          } catch (Exception e) {
            // Any exception from lookup, decorate or the runner ends up here and goes to the
            // callback.
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onScheduled(e);
          }
        });
  }
}

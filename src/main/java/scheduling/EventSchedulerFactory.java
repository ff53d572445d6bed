/*
 * Dagger factory for EventScheduler. It keeps five providers and passes what they return to the
 * EventScheduler constructor in the same order.
 */
package scheduling;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import dagger.internal.Factory;

import java.util.concurrent.Executor;
import javax.inject.Provider;

/**
 * Each get() builds a new EventScheduler, so nothing is cached here.
 */
public final class EventSchedulerFactory implements Factory<EventScheduler> {
  /**
   * Supplies the executor that schedule runs its work on.
   */
  private final Provider<Executor> executorProvider;
  /**
   * Supplies the registry used to find a backend by name.
   */
  private final Provider<BackendRegistry> registryProvider;
  private final Provider<WorkScheduler> storeProvider;
  private final Provider<EventStore> eventLogProvider;
  private final Provider<SynchronizationGuard> guardProvider;

  /**
   * The provider order matches the constructor arguments of EventScheduler.
   */
  public EventSchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> registryProvider,
      Provider<WorkScheduler> storeProvider,
      Provider<EventStore> eventLogProvider,
      Provider<SynchronizationGuard> guardProvider) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.storeProvider = storeProvider;
    this.eventLogProvider = eventLogProvider;
    this.guardProvider = guardProvider;
  }

  /**
   * Static creation entry point, same as the constructor.
   */
  public static EventSchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> registryProvider,
      Provider<WorkScheduler> storeProvider,
      Provider<EventStore> eventLogProvider,
      Provider<SynchronizationGuard> guardProvider) {
    return new EventSchedulerFactory(
        executorProvider, registryProvider, storeProvider, eventLogProvider, guardProvider);
  }

  /**
   * Static construction path that callers can use without providers.
   */
  public static EventScheduler newEventScheduler(
      Executor executor,
      BackendRegistry registry,
      WorkScheduler store,
      EventStore eventLog,
      SynchronizationGuard guard) {
    return new EventScheduler(executor, registry, store, eventLog, guard);
  }

  @Override
  public EventScheduler get() {
    // Each provider is asked again on every call. The order is executor, registry, work scheduler,
    // event store, then guard.
    return newEventScheduler(
        executorProvider.get(),
        registryProvider.get(),
        storeProvider.get(),
        eventLogProvider.get(),
        guardProvider.get());
  }
}

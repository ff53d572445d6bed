package scheduling;

import backends.BackendRegistry;

import di.Factory;

import inject.Provider;

import java.util.concurrent.Executor;

import jobs.WorkScheduler;

import persistence.EventStore;

import sync.TaskRunner;

/**
 * Builds a new EventScheduler on every get(); this factory caches nothing.
 */
public final class EventSchedulerFactory implements Factory<EventScheduler> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> registryProvider;
  private final Provider<WorkScheduler> storeProvider;
  private final Provider<EventStore> eventLogProvider;
  private final Provider<TaskRunner> taskRunnerProvider;

  public EventSchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> registryProvider,
      Provider<WorkScheduler> storeProvider,
      Provider<EventStore> eventLogProvider,
      Provider<TaskRunner> taskRunnerProvider) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.storeProvider = storeProvider;
    this.eventLogProvider = eventLogProvider;
    this.taskRunnerProvider = taskRunnerProvider;
  }

  /**
   * Only wraps the providers; no dependency is resolved until get().
   */
  public static EventSchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> registryProvider,
      Provider<WorkScheduler> storeProvider,
      Provider<EventStore> eventLogProvider,
      Provider<TaskRunner> taskRunnerProvider) {
    return new EventSchedulerFactory(
        executorProvider, registryProvider, storeProvider, eventLogProvider, taskRunnerProvider);
  }

  /**
   * For callers that already hold the dependencies. The argument order matches the EventScheduler
   * constructor.
   */
  public static EventScheduler newEventScheduler(
      Executor executor,
      BackendRegistry registry,
      WorkScheduler store,
      EventStore eventLog,
      TaskRunner taskRunner) {
    return new EventScheduler(executor, registry, store, eventLog, taskRunner);
  }

  @Override
  public EventScheduler get() {
    // Every call pulls values from all five providers, so sharing between schedulers is decided by
    // the providers.
    return newEventScheduler(
        executorProvider.get(),
        registryProvider.get(),
        storeProvider.get(),
        eventLogProvider.get(),
        taskRunnerProvider.get());
  }
}

/*
 * Dagger factory for WorkScheduler. get() takes a context, event store, scheduler config and clock
 * from its providers and builds the scheduler through TransportModule.workScheduler.
 */
package scheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * No instance is kept, so each get() asks the module for a new WorkScheduler.
 */
public final class TransportFactory implements Factory<WorkScheduler> {
  private final Provider<Context> contextProvider;
  private final Provider<EventStore> eventLogProvider;
  /**
   * The SchedulerConfig can come from CoreServiceFactory.
   */
  private final Provider<SchedulerConfig> configProvider;
  private final Provider<Clock> clockProvider;

  public TransportFactory(
      Provider<Context> contextProvider,
      Provider<EventStore> eventLogProvider,
      Provider<SchedulerConfig> configProvider,
      Provider<Clock> clockProvider) {
    this.contextProvider = contextProvider;
    this.eventLogProvider = eventLogProvider;
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
  }

  public static TransportFactory create(
      Provider<Context> contextProvider,
      Provider<EventStore> eventLogProvider,
      Provider<SchedulerConfig> configProvider,
      Provider<Clock> clockProvider) {
    return new TransportFactory(
        contextProvider, eventLogProvider, configProvider, clockProvider);
  }

  /**
   * A null scheduler from the module makes Dagger's checkNotNull throw a NullPointerException with
   * the given message.
   */
  public static WorkScheduler provideTransport(
      Context context,
      EventStore eventLog,
      SchedulerConfig config,
      Clock clock) {
    return Preconditions.checkNotNull(
        TransportModule.workScheduler(context, eventLog, config, clock),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WorkScheduler get() {
    // All four providers are asked again on every call, in constructor order.
    return provideTransport(
        contextProvider.get(), eventLogProvider.get(), configProvider.get(), clockProvider.get());
  }
}

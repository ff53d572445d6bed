/*
 * Dagger factory for SchedulerConfig. get() takes a Clock from the injected provider and builds
 * the config through CoreServiceModule.schedulerConfig.
 */
package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreServiceFactory implements Factory<SchedulerConfig> {
  private final Provider<Clock> provider;

  public CoreServiceFactory(Provider<Clock> provider) {
    this.provider = provider;
  }

  /**
   * A null config from the module method makes Dagger's checkNotNull throw a NullPointerException
   * with the given message.
   */
  public static SchedulerConfig provideService(Clock clock) {
    return Preconditions.checkNotNull(
        CoreServiceModule.schedulerConfig(clock),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreServiceFactory create(Provider<Clock> provider) {
    return new CoreServiceFactory(provider);
  }

  @Override
  public SchedulerConfig get() {
    // The Clock is requested again on every call.
    return provideService(provider.get());
  }
}

package jobs;

import transport.TransportContext;

/** Schedules the upload of the events stored for a context. */
public interface WorkScheduler {
  void schedule(TransportContext transportContext, int attemptNumber);
}

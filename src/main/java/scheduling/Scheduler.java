package scheduling;

import callbacks.ScheduleCallback;
import transport.TransportContext;
import transport.TransportEvent;

/** Schedules events for sending. */
public interface Scheduler {
  void send(TransportContext transportContext, TransportEvent event, ScheduleCallback callback);
}

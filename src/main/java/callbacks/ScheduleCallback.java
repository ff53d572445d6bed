package callbacks;

/** Told the outcome of scheduling an event: null on success, otherwise the exception. */
public interface ScheduleCallback {
  void onScheduled(Exception error);
}

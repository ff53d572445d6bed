package sync;

import java.util.function.Supplier;

/** Runs a piece of work as one critical section and returns its result. */
public interface TaskRunner {
  <T> T run(Supplier<T> criticalSection);
}

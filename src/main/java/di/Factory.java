package di;

import inject.Provider;

/** A Provider that builds its value from other providers. */
public interface Factory<T> extends Provider<T> {
}

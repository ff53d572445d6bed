package backends;

/** The backends by name; get returns null for an unregistered name. */
public interface BackendRegistry {
  TransportBackend get(String name);
}

package transport;

/** Where events go: the name of the backend that sends them. */
public interface TransportContext {
  String getBackendName();
}

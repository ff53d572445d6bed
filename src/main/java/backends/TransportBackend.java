package backends;

import transport.TransportEvent;

/** Sends events; decorate adds what the backend needs before an event is stored. */
public interface TransportBackend {
  TransportEvent decorate(TransportEvent event);
}

package persistence;

import transport.TransportContext;
import transport.TransportEvent;

/** Stores events until they are sent. */
public interface EventStore {
  void persist(TransportContext transportContext, TransportEvent event);
}

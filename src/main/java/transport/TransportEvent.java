package transport;

/** One event to send. */
public interface TransportEvent {
}

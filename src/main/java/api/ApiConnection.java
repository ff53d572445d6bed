/*
 * Groups the two listener interfaces a client builder receives; neither declares any method.
 */
package api;

/** Listeners of a client's connection. */
public interface ApiConnection {
  interface ConnectionCallbacks {
  }

  interface OnConnectionFailedListener {
  }
}

/*
 * Holds the types for making a service client: Api itself cannot be instantiated, and an
 * AbstractClientBuilder subclass turns a context, looper, settings, options and two connection
 * listeners into a Client.
 */
package api;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;

/** An API of a service: its clients and the builders that make them. */
public final class Api {
  private Api() {
  }

  /** A connection to the service. */
  public interface Client {
  }

  public abstract static class AbstractClientBuilder {
    public abstract Client buildClient(Context context, Looper looper, ClientSettings settings,
        Object apiOptions, ApiConnection.ConnectionCallbacks callbacks,
        ApiConnection.OnConnectionFailedListener failedListener);
  }
}

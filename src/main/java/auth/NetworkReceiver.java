/*
 * Forwards network availability changes to one static listener. Registering through the registry
 * replaces any earlier listener. A broadcast that arrives with no listener set is dropped.
 */
package auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.NetworkKt;

public final class NetworkReceiver extends BroadcastReceiver {
    /**
     * There is a single slot shared by every receiver instance, and the last registration wins.
     * Passing null stops further notifications.
     */
    private static NetworkListener listener;
    public static final ListenerRegistry registry = new ListenerRegistry(null);

    public interface NetworkListener {
        void onStatusChanged(boolean isAvailable);
    }

    public static final void setListener(NetworkListener networkListener) {
        listener = networkListener;
    }

    public static final class ListenerRegistry {
        private ListenerRegistry() {
        }

        /**
         * The marker argument is ignored, so the static field passes null.
         */
        public ListenerRegistry(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void register(NetworkListener listener) {
            NetworkReceiver.setListener(listener);
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        NetworkListener networkListener = listener;
        if (networkListener != null) {
            // Availability is checked from the context when the broadcast arrives; the intent's
            // contents are not read.
            networkListener.onStatusChanged(NetworkKt.isNetworkAvailable(context));
        }
    }
}

/*
 * Reports whether the active network uses Wi-Fi, cellular or VPN transport. It returns false for a
 * null context, a missing connectivity service, or no capabilities for the active network.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.jetbrains.annotations.Nullable;

public final class NetworkKt {
    public static final boolean isNetworkAvailable(@Nullable Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) (context != null ? context.getSystemService(Context.CONNECTIVITY_SERVICE) : null);
        boolean available = false;
        if (connectivityManager != null) {
            NetworkCapabilities nwCaps = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only the transport type is checked, so connections over other transports such as
            // Ethernet or Bluetooth report false.
            if (nwCaps != null && (nwCaps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nwCaps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nwCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
                available = true;
            }
        }
        return available;
    }
}

package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.jetbrains.annotations.Nullable;

public final class NetworkKt {
    /**
     * True only when the active network has Wi-Fi, cellular or VPN transport; it does not check
     * internet reachability. A null context gives false.
     */
    public static final boolean isNetworkAvailable(@Nullable Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) (context != null ? context.getSystemService("connectivity") : null);
        boolean available = false;
        if (connectivityManager != null) {
            NetworkCapabilities nwCaps = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Wi-Fi, cellular or VPN transport
            if (nwCaps != null && (nwCaps.hasTransport(1) || nwCaps.hasTransport(0) || nwCaps.hasTransport(4))) {
                available = true;
            }
        }
        return available;
    }
}

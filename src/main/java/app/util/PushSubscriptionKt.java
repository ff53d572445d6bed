/*
 * Registers or removes this device's push subscription on the server. subscribePush takes the
 * session and the notification switch from its arguments, falling back to default shared
 * preferences for whichever is null. It then POSTs the session and token to the subscribe
 * endpoint, or calls PushUnsubscribeKt when there is no session or notifications are off. The
 * callback goes to ApiClient as the last request argument, or is invoked directly when the context
 * or token is missing. subscribePushWithDefaults fills omitted arguments from a bit mask.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import auth.ApiClient;

import com.android.volley.Request;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class PushSubscriptionKt {
    public static final void subscribePush(@Nullable Context context, @Nullable String session, @Nullable String fbt, @Nullable Boolean isChecked, @NotNull Function0<Unit> callback) {
        try {
            Intrinsics.checkNotNullParameter(callback, "callback");
            // Without a context there is no client or preferences, and without a token nothing
            // identifies the device, so either case only runs the callback.
            if (context != null && fbt != null) {
                ApiClient requestManager = new ApiClient(context);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // A passed empty session is kept, not replaced by the stored one, and leads to
                // unsubscribing.
                if (session == null) {
                    session = preferences.getString("session", "");
                }
                // A passed isChecked overrides the stored show_notifications setting, which
                // defaults to true.
                boolean notificationsEnabled = isChecked != null ? isChecked.booleanValue() : preferences.getBoolean("show_notifications", true);
                // E.g. a session "abc" with isChecked false unsubscribes the token instead of
                // subscribing it.
                if (session == null || Intrinsics.areEqual(session, "") || !notificationsEnabled) {
                    PushUnsubscribeKt.unsubscribePush(requestManager, fbt, callback);
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("session", session);
                data.put("fbt", fbt);
                requestManager.request(Request.Method.POST, "v1/lostfilm.pushSubscribe", data, null, null, callback);
                return;
            }
            callback.invoke();
        } catch (Throwable thrown) {
            // JSONException from put or unsubscribePush is rethrown unwrapped despite not being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    public static void subscribePushWithDefaults(Context context, String session, String fbt, Boolean isChecked, Function0 callback, int mask, Object marker) {
        // Bit 8 nulls isChecked so the preference decides; bit 16 swaps in EmptyCallback for the
        // callback. Session and fbt are passed through unchanged.
        if ((mask & 8) != 0) {
            isChecked = null;
        }
        subscribePush(context, session, fbt, isChecked, (mask & 16) != 0 ? EmptyCallback.INSTANCE : callback);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

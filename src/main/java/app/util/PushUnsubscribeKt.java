/*
 * POSTs only the push token to the unsubscribe endpoint, with no session, which lets
 * PushSubscriptionKt call it when the session is empty. The callback is passed as the last
 * argument of ApiClient.request, and no success or error handlers are given.
 */
package app.util;

import auth.ApiClient;

import com.android.volley.Request;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushUnsubscribeKt {
    public static final void unsubscribePush(@NotNull ApiClient requestManager, @NotNull String fbt, @NotNull Function0<Unit> callback) throws JSONException {
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(fbt, "fbt");
        Intrinsics.checkNotNullParameter(callback, "callback");
        JSONObject data = new JSONObject();
        data.put("fbt", fbt);
        requestManager.request(Request.Method.POST, "v1/lostfilm.pushUnsubscribe", data, null, null, callback);
    }
}

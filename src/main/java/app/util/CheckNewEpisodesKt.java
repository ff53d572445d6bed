/*
 * Sends a one-off request asking the server to check for new episodes, with the stored session and
 * three preferences as the payload. Nothing is sent when the context is null or no session is
 * stored.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import auth.ApiClient;

import com.android.volley.Request;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckNewEpisodesKt {
    public static final void checkNewEpisodes(@Nullable Context context) throws JSONException {
        if (context == null) {
            return;
        }
        ApiClient requestManager = new ApiClient(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String session = preferences.getString("session", "");
        boolean autoMarkAsWatched = preferences.getBoolean("auto_mark_as_watched", false);
        boolean showTitleInEnglish = preferences.getBoolean("title_in_english", false);
        int quality = 0;
        // The quality preference is stored as text; a non-numeric value makes parseInt throw
        // NumberFormatException.
        String string = preferences.getString("download_quality", "0");
        if (string != null) {
            quality = Integer.parseInt(string);
        }
        // An empty string is the default when no session is stored, so it counts as having no
        // session.
        if (session != null && !Intrinsics.areEqual(session, "")) {
            JSONObject data = new JSONObject();
            data.put("session", session);
            data.put("autoMarkAsWatched", autoMarkAsWatched);
            data.put("showTitleInEnglish", showTitleInEnglish);
            data.put("quality", quality);
            // No success, error or completion handlers are passed, so the response is not used
            // here.
            requestManager.request(Request.Method.POST, "v1/lostfilm.checkNewEpisodes", data, null, null, null);
        }
    }
}

/*
 * Turns a JSONObject's entries into a URL query string such as "?a=1&b=x%20y". Each value is
 * converted with String.valueOf and percent-encoded, while keys are appended as they are, in the
 * order keys() returns them.
 */
package app.util;

import android.net.Uri;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class QueryStringKt {
    @NotNull
    public static final String buildQuery(@Nullable JSONObject params) throws JSONException {
        Object value;
        String separator = "?";
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = params.keys();
        // The separator is appended before the loop tests for more keys. It starts as "?" and
        // becomes "" after the last pair. So {a:1} gives "?a=1", an empty object gives "?", and
        // null gives "".
        while (true) {
            sb.append(separator);
            if (!iterator.hasNext()) {
                break;
            }
            String key = iterator.next();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(key).append("=");
            // A JSON null value is JSONObject.NULL, which String.valueOf turns into the text
            // "null".
            value = params.get(key);
            // Encoded, so spaces, "&" or Cyrillic in a value reach the server as they were.
            sb.append(sb2.append(Uri.encode(String.valueOf(value))).toString());
            separator = iterator.hasNext() ? "&" : "";
        }
        String query = sb.toString();
        Intrinsics.checkNotNullExpressionValue(query, "sb.toString()");
        return query;
    }
}

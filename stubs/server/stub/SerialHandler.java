// Part of the stand-in for the app's API server: the "getSerial" method (the serial page's details).
package stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;

import stub.ApiServer.Failure;
import stub.ApiServer.Request;

/**
 * getSerial {alias, [session]}: {item: {id, alias, nameRu, nameEn, status, img, description, story,
 * rating, ratingImdb (null when unknown), premiere (epoch ms), country, channels, genres, types
 * ([{value, label}], types from the categories), isFavorite}}; an unknown alias fails with 404.
 */
final class SerialHandler {
    private SerialHandler() {
    }

    static JSONObject handle(Request r) throws JSONException {
        Data data = r.data;
        JSONObject serial = data.serial(r.params.optString("alias"));
        if (serial == null) throw new Failure(404, "Сериал не найден");
        long premiere = LocalDate.now().plusDays(serial.getInt("premiereDay"))
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JSONObject item = new JSONObject()
                .put("id", serial.getInt("id")).put("alias", serial.getString("alias"))
                .put("nameRu", serial.getString("nameRu")).put("nameEn", serial.getString("nameEn"))
                .put("status", serial.getString("status")).put("img", Data.posterPath(serial))
                .put("description", serial.opt("description")).put("story", serial.opt("story"))
                .put("rating", serial.getDouble("rating"))
                .put("ratingImdb", serial.has("ratingImdb") ? serial.get("ratingImdb") : JSONObject.NULL)
                .put("premiere", premiere).put("country", serial.opt("country"))
                .put("channels", data.labels("channels", serial.getJSONArray("channels")))
                .put("genres", data.labels("genres", serial.getJSONArray("genres")))
                .put("types", data.labels("categories", serial.getJSONArray("categories")))
                .put("isFavorite", data.isFavorite(r.user(), serial.getInt("id")));
        return new JSONObject().put("item", item);
    }
}

// Part of the stand-in for the app's API server: the "search" method.
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import stub.ApiServer.Failure;
import stub.ApiServer.Request;

/**
 * search {query}: the serials whose Russian or English name contains the query (any case), as
 * {items: [{alias, nameRu, nameEn, img, link}]}; the link is the serial's page on the site.
 */
final class SearchHandler {
    private SearchHandler() {
    }

    static JSONObject handle(Request r) throws JSONException {
        String query = r.params.optString("query").trim().toLowerCase(Locale.ROOT);
        if (query.length() < 3) throw new Failure(400, "Запрос короче трёх символов");
        JSONArray items = new JSONArray();
        for (JSONObject serial : r.data.serials) {
            String nameRu = serial.getString("nameRu"), nameEn = serial.getString("nameEn");
            if (!nameRu.toLowerCase(Locale.ROOT).contains(query) && !nameEn.toLowerCase(Locale.ROOT).contains(query)) continue;
            String alias = serial.getString("alias");
            items.put(new JSONObject().put("alias", alias).put("nameRu", nameRu).put("nameEn", nameEn)
                    .put("img", Data.posterPath(serial)).put("link", r.baseUrl + "series/" + alias));
        }
        return new JSONObject().put("items", items);
    }
}

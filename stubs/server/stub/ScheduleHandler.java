// Part of the stand-in for the app's API server: the "getSchedule" method.
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import stub.ApiServer.Failure;
import stub.ApiServer.Request;

/**
 * getSchedule {session?, type?, lang?}: the episodes still to come, by release day, as
 * {days: [{title, items: [{alias, id, season, episode, isFavorite, img, nameRu, nameEn,
 * episodeNameRu, episodeNameEn, note, airDate}]}], filter: {types, languages}}. type 0 (all) or 1
 * (the user's favourites, needs a session); lang 0 dates the Russian release, 1 the original one.
 */
final class ScheduleHandler {
    private static final DateTimeFormatter TITLE = DateTimeFormatter.ofPattern("EEEE, d MMMM", Locale.forLanguageTag("ru"));

    private ScheduleHandler() {
    }

    static JSONObject handle(Request r) throws JSONException {
        Data data = r.data;
        int type = r.params.optInt("type", 0), lang = r.params.optInt("lang", 0);
        if (type < 0 || type > 1 || lang < 0 || lang > 1) throw new Failure(400, "Неизвестный фильтр");
        Integer user = type == 1 ? Integer.valueOf(r.requireUser()) : r.user();
        LocalDate today = LocalDate.now();
        TreeMap<LocalDate, List<JSONObject[]>> byDay = new TreeMap<>();
        for (JSONObject serial : data.serials) {
            if (type == 1 && !data.isFavorite(user, serial.getInt("id"))) continue;
            for (JSONObject episode : Data.episodes(serial)) {
                LocalDate day = (LocalDate) episode.get(lang == 0 ? "date" : "dateEn");
                if (day.isBefore(today)) continue;
                byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(new JSONObject[]{serial, episode});
            }
        }
        JSONArray days = new JSONArray();
        for (LocalDate day : byDay.keySet()) {
            List<JSONObject[]> found = byDay.get(day);
            found.sort(Comparator.comparing((JSONObject[] p) -> p[0].optInt("id")));
            long inDays = ChronoUnit.DAYS.between(today, day);
            JSONArray items = new JSONArray();
            for (JSONObject[] p : found) {
                JSONObject serial = p[0], episode = p[1];
                int season = episode.getInt("season");
                items.put(new JSONObject().put("alias", serial.getString("alias")).put("id", serial.getInt("id"))
                        .put("season", season).put("episode", episode.getInt("episode"))
                        .put("isFavorite", data.isFavorite(user, serial.getInt("id")))
                        .put("img", Data.posterPath(serial))
                        .put("nameRu", serial.getString("nameRu")).put("nameEn", serial.getString("nameEn"))
                        .put("episodeNameRu", episode.getString("nameRu")).put("episodeNameEn", episode.getString("nameEn"))
                        .put("note", episode.getInt("episode") == total(serial, season) ? "Финал сезона" : JSONObject.NULL)
                        .put("airDate", inDays == 0 ? "Сегодня" : "Через " + inDays + " дн."));
            }
            days.put(new JSONObject().put("title", TITLE.format(day)).put("items", items));
        }
        JSONArray types = new JSONArray()
                .put(new JSONObject().put("label", "Все сериалы").put("value", 0))
                .put(new JSONObject().put("label", "Избранные сериалы").put("value", 1));
        JSONArray languages = new JSONArray()
                .put(new JSONObject().put("label", "Русская озвучка").put("value", 0))
                .put(new JSONObject().put("label", "Оригинал").put("value", 1));
        return new JSONObject().put("days", days)
                .put("filter", new JSONObject().put("types", types).put("languages", languages));
    }

    private static int total(JSONObject serial, int season) throws JSONException {
        JSONArray seasons = serial.getJSONArray("seasons");
        for (int i = 0; i < seasons.length(); i++) {
            if (seasons.getJSONObject(i).getInt("season") == season) return seasons.getJSONObject(i).optInt("total");
        }
        return 0;
    }
}

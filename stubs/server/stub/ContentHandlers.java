// Part of the stand-in for the app's API server: the feed, the catalogue, guides, favourites,
// watched marks, downloads, images, rules and the new-episode check.
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stub.ApiServer.Failure;
import stub.ApiServer.Handler;
import stub.ApiServer.Request;

final class ContentHandlers {
    private ContentHandlers() {
    }

    static void register(Map<String, Handler> handlers) {
        handlers.put("getEpisodes", ContentHandlers::getEpisodes);
        handlers.put("toggleEpisodeWatched", ContentHandlers::toggleEpisodeWatched);
        handlers.put("toggleFavorite", ContentHandlers::toggleFavorite);
        handlers.put("getSerials", ContentHandlers::getSerials);
        handlers.put("getSerialsFilter", ContentHandlers::getSerialsFilter);
        handlers.put("getSerialGuide", ContentHandlers::getSerialGuide);
        handlers.put("getTorrentFile", ContentHandlers::getTorrentFile);
        handlers.put("getRules", r -> new JSONObject().put("items", r.data.file.getJSONArray("rules")));
        handlers.put("getImage", ContentHandlers::getImage);
        handlers.put("checkNewEpisodes", ContentHandlers::checkNewEpisodes);
    }

    /** Items page (from 1) of the list, pageSize (data.json) per page. */
    static <T> List<T> page(Request r, List<T> all) throws JSONException {
        int size = r.data.file.getInt("pageSize");
        int from = Math.max(0, (r.params.optInt("page", 1) - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Released episodes, newest first; type "favorites" or "unwatched" narrows to the user's. */
    private static JSONObject getEpisodes(Request r) throws JSONException {
        Data data = r.data;
        Integer user = r.user();
        String type = r.params.optString("type", "oblevex");
        List<JSONObject[]> found = new ArrayList<>();
        for (JSONObject serial : data.serials) {
            int id = serial.getInt("id");
            if (type.equals("favorites") && !data.isFavorite(user, id)) continue;
            for (JSONObject episode : Data.episodes(serial)) {
                if (!Data.isReleased(episode)) continue;
                if (type.equals("unwatched") && data.isWatched(user, id, episode.getInt("season"), episode.getInt("episode"))) continue;
                found.add(new JSONObject[]{serial, episode});
            }
        }
        found.sort(Comparator.comparing((JSONObject[] p) -> (LocalDate) p[1].opt("date")).reversed()
                .thenComparing(p -> p[0].optInt("id")));
        JSONArray items = new JSONArray();
        for (JSONObject[] p : page(r, found)) {
            JSONObject serial = p[0], episode = p[1];
            int season = episode.getInt("season"), number = episode.getInt("episode");
            items.put(new JSONObject().put("alias", serial.getString("alias")).put("id", serial.getInt("id"))
                    .put("season", season).put("episode", number)
                    .put("isViewed", data.isWatched(user, serial.getInt("id"), season, number))
                    .put("comments", episode.optInt("comments")).put("rating", episode.optDouble("rating", serial.getDouble("rating")))
                    .put("img", Data.stillPath(serial, episode)).put("date", Data.DAY.format((LocalDate) episode.get("date")))
                    .put("nameRu", serial.getString("nameRu")).put("nameEn", serial.getString("nameEn"))
                    .put("episodeNameRu", episode.getString("nameRu")).put("episodeNameEn", episode.getString("nameEn")));
        }
        JSONArray types = new JSONArray()
                .put(new JSONObject().put("label", "Все новые").put("value", "oblevex"))
                .put(new JSONObject().put("label", "Избранные сериалы").put("value", "favorites"))
                .put(new JSONObject().put("label", "Непросмотренные").put("value", "unwatched"));
        return new JSONObject().put("items", items).put("filter", new JSONObject().put("types", types));
    }

    private static JSONObject serialOrFail(Data data, JSONObject serial) {
        if (serial == null) throw new Failure(404, "Сериал не найден");
        return serial;
    }

    /** Marks one episode, or with episode 999 every released episode of the season. */
    private static JSONObject toggleEpisodeWatched(Request r) throws JSONException {
        int user = r.requireUser();
        JSONObject serial = serialOrFail(r.data, r.data.serial(r.params.optInt("id")));
        int season = r.params.optInt("season"), episode = r.params.optInt("episode");
        boolean viewed = r.params.optBoolean("isViewed");
        Set<String> marks = r.data.watchedOf(user);
        boolean any = false;
        for (JSONObject e : Data.episodes(serial)) {
            if (e.getInt("season") != season || !(episode == 999 ? Data.isReleased(e) : e.getInt("episode") == episode)) continue;
            String key = serial.getInt("id") + "-" + season + "-" + e.getInt("episode");
            if (viewed) marks.add(key); else marks.remove(key);
            any = true;
        }
        if (!any) throw new Failure(404, "Серия не найдена");
        return new JSONObject().put("isViewed", viewed);
    }

    private static JSONObject toggleFavorite(Request r) throws JSONException {
        int user = r.requireUser();
        int id = serialOrFail(r.data, r.data.serial(r.params.optInt("id"))).getInt("id");
        boolean favorite = r.params.optBoolean("isFavorite");
        if (favorite) r.data.favoritesOf(user).add(id); else r.data.favoritesOf(user).remove(id);
        return new JSONObject().put("isFavorite", favorite);
    }

    /** The years a serial's released episodes came out in. */
    private static Set<Integer> years(JSONObject serial) throws JSONException {
        Set<Integer> years = new TreeSet<>(Comparator.reverseOrder());
        for (JSONObject e : Data.episodes(serial)) if (Data.isReleased(e)) years.add(((LocalDate) e.get("date")).getYear());
        return years;
    }

    /** True when the comma-separated ids param is absent or shares an id with the list. */
    private static boolean matches(Request r, String param, Iterable<Integer> values) {
        String wanted = r.params.optString(param);
        if (wanted.isEmpty()) return true;
        for (String id : wanted.split(",")) for (int v : values) if (String.valueOf(v).equals(id.trim())) return true;
        return false;
    }

    private static List<Integer> ids(JSONObject serial, String key) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        JSONArray array = serial.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) ids.add(array.getInt(i));
        return ids;
    }

    private static boolean isFinished(JSONObject serial) {
        return serial.optString("status").equalsIgnoreCase("завершен");
    }

    /**
     * Type 1 favourites, 2 running, 3 finished; genres/years/channels/categories keep serials with
     * any of the listed ids; sortBy 1 name, 2 newest premiere, else (3) rating.
     */
    private static JSONObject getSerials(Request r) throws JSONException {
        Data data = r.data;
        Integer user = r.user();
        int type = r.params.optInt("type");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject serial : data.serials) {
            int id = serial.getInt("id");
            if (type == 1 && !data.isFavorite(user, id) || type == 2 && isFinished(serial) || type == 3 && !isFinished(serial)) continue;
            if (matches(r, "genres", ids(serial, "genres")) && matches(r, "years", years(serial))
                    && matches(r, "channels", ids(serial, "channels")) && matches(r, "categories", ids(serial, "categories"))) {
                found.add(serial);
            }
        }
        int sortBy = r.params.optInt("sortBy", 3);
        found.sort(sortBy == 1 ? Comparator.comparing(s -> s.optString("nameRu"))
                : sortBy == 2 ? Comparator.comparingInt(s -> -s.optInt("premiereDay"))
                : Comparator.comparingDouble(s -> -s.optDouble("rating")));
        JSONArray items = new JSONArray();
        for (JSONObject serial : page(r, found)) {
            StringBuilder channels = new StringBuilder(), genres = new StringBuilder();
            JSONArray c = data.labels("channels", serial.getJSONArray("channels")), g = data.labels("genres", serial.getJSONArray("genres"));
            for (int i = 0; i < c.length(); i++) channels.append(i > 0 ? ", " : "").append(c.getJSONObject(i).getString("label"));
            for (int i = 0; i < g.length(); i++) genres.append(i > 0 ? ", " : "").append(g.getJSONObject(i).getString("label"));
            items.put(new JSONObject().put("alias", serial.getString("alias")).put("id", serial.getInt("id"))
                    .put("isFavorite", data.isFavorite(user, serial.getInt("id"))).put("img", Data.posterPath(serial))
                    .put("rating", serial.getDouble("rating")).put("status", serial.getString("status"))
                    .put("channels", channels.toString()).put("genres", genres.toString())
                    .put("date", LocalDate.now().plusDays(serial.getInt("premiereDay")).getYear())
                    .put("nameRu", serial.getString("nameRu")).put("nameEn", serial.getString("nameEn")));
        }
        return new JSONObject().put("items", items);
    }

    private static JSONObject option(String label, Object value) throws JSONException {
        return new JSONObject().put("label", label).put("value", value);
    }

    /** The choices getSerials understands; the first type and sort option are the defaults. */
    private static JSONObject getSerialsFilter(Request r) throws JSONException {
        Set<Integer> allYears = new TreeSet<>(Comparator.reverseOrder());
        for (JSONObject serial : r.data.serials) allYears.addAll(years(serial));
        JSONArray years = new JSONArray();
        for (int year : allYears) years.put(option(String.valueOf(year), year));
        return new JSONObject()
                .put("types", new JSONArray().put(option("Все", 0)).put(option("Избранные", 1)).put(option("Снимаются", 2)).put(option("Завершённые", 3)))
                .put("sortBy", new JSONArray().put(option("По рейтингу", 3)).put(option("По названию", 1)).put(option("По дате выхода", 2)))
                .put("genres", r.data.file.getJSONArray("genres")).put("years", years)
                .put("channels", r.data.file.getJSONArray("channels")).put("categories", r.data.file.getJSONArray("categories"));
    }

    /**
     * Newest season first: an entry with episode 999 for the season, then its episodes. A season is
     * downloadable once all its episodes are out; an episode once it is out.
     */
    private static JSONObject getSerialGuide(Request r) throws JSONException {
        Data data = r.data;
        Integer user = r.user();
        JSONObject serial = serialOrFail(data, data.serial(r.params.optString("alias")));
        int id = serial.getInt("id");
        JSONArray items = new JSONArray();
        JSONArray seasons = serial.getJSONArray("seasons");
        for (int i = seasons.length() - 1; i >= 0; i--) {
            JSONObject season = seasons.getJSONObject(i);
            int number = season.getInt("season"), total = season.getInt("total"), released = 0, seen = 0;
            JSONArray episodes = new JSONArray();
            LocalDate first = null;
            for (JSONObject e : Data.episodes(serial)) {
                if (e.getInt("season") != number) continue;
                boolean out = Data.isReleased(e), viewed = data.isWatched(user, id, number, e.getInt("episode"));
                if (out) released++;
                if (out && viewed) seen++;
                if (first == null) first = (LocalDate) e.get("date");
                episodes.put(new JSONObject().put("season", number).put("episode", e.getInt("episode"))
                        .put("nameRu", e.getString("nameRu")).put("nameEn", e.getString("nameEn"))
                        .put("isViewed", viewed).put("isDownloadable", out));
            }
            boolean complete = released == total;
            items.put(new JSONObject().put("season", number).put("episode", 999)
                    .put("status", complete ? "завершен" : "текущий").put("year", first == null ? 0 : first.getYear())
                    .put("released", complete ? String.valueOf(total) : released + " из " + total)
                    .put("isViewed", released > 0 && seen == released).put("isDownloadable", complete));
            for (int j = 0; j < episodes.length(); j++) items.put(episodes.get(j));
        }
        return new JSONObject().put("items", items);
    }

    /** A released episode's (or with 999 a finished season's) file link; auto-marking marks it. */
    private static JSONObject getTorrentFile(Request r) throws JSONException {
        Data data = r.data;
        Integer user = r.user();
        JSONObject serial = serialOrFail(data, data.serial(r.params.optInt("id")));
        int season = r.params.optInt("season"), episode = r.params.optInt("episode");
        boolean exists = false, out = true;
        for (JSONObject e : Data.episodes(serial)) {
            if (e.getInt("season") == season && (episode == 999 || e.getInt("episode") == episode)) {
                exists = true;
                out &= Data.isReleased(e);
            }
        }
        if (!exists || !out) throw new Failure(404, "Файл ещё не доступен");
        boolean viewed = r.params.optBoolean("isViewed");
        if (user != null && data.autoMark.getOrDefault(user, false) && !viewed) {
            r.params.put("isViewed", true);
            toggleEpisodeWatched(r);
            viewed = true;
        }
        String name = serial.getString("alias") + "-s" + season + (episode == 999 ? "" : "e" + episode) + "-q" + r.params.optInt("quality");
        return new JSONObject().put("url", r.baseUrl + "torrent/" + name + ".torrent").put("isViewed", viewed);
    }

    private static JSONObject getImage(Request r) throws JSONException {
        String path = r.params.optString("pathname");
        if (!r.data.hasImage(path)) throw new Failure(404, "Изображение не найдено");
        return new JSONObject().put("image", Png.placeholder(path));
    }

    /**
     * Episodes of the user's favourites released since the last check and not watched, each
     * reported once; remembers autoMarkAsWatched for later downloads.
     */
    private static JSONObject checkNewEpisodes(Request r) throws JSONException {
        Data data = r.data;
        int user = r.requireUser();
        data.autoMark.put(user, r.params.optBoolean("autoMarkAsWatched"));
        boolean english = r.params.optBoolean("showTitleInEnglish");
        Set<String> reported = data.reported.computeIfAbsent(user, k -> new java.util.HashSet<>());
        JSONArray items = new JSONArray();
        for (JSONObject serial : data.serials) {
            int id = serial.getInt("id");
            if (!data.isFavorite(user, id)) continue;
            for (JSONObject e : Data.episodes(serial)) {
                int season = e.getInt("season"), number = e.getInt("episode");
                if (!Data.isReleased(e) || data.isWatched(user, id, season, number) || !reported.add(id + "-" + season + "-" + number)) continue;
                String name = serial.getString("alias") + "-s" + season + "e" + number + "-q" + r.params.optInt("quality");
                items.put(new JSONObject().put("alias", serial.getString("alias")).put("season", season).put("episode", number)
                        .put("title", serial.getString(english ? "nameEn" : "nameRu") + ": " + e.getString(english ? "nameEn" : "nameRu"))
                        .put("url", r.baseUrl + "torrent/" + name + ".torrent"));
            }
        }
        return new JSONObject().put("items", items);
    }
}

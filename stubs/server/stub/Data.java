// Part of the stand-in for the app's API server: its shared in-memory data.
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the server knows. From data.json: "file" keeps the lists (genres, channels, categories:
 * {value,label}; rules; pageSize); "serials" and "users" as loaded. A serial has id, alias,
 * nameRu, nameEn, status, rating, ratingImdb, premiereDay, country, description, story, channels,
 * genres, categories (ids) and seasons [{season, total, episodes [{episode, nameRu, nameEn, day}]}];
 * an episode's day is its release in days from today (negative = past), the original airs a day
 * earlier. Loading adds to each episode "date"/"dateEn" (LocalDate). Handlers read and change the
 * maps below; ApiServer calls handlers one at a time, holding this object's lock.
 */
public final class Data {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final SecureRandom RANDOM = new SecureRandom();

    public final JSONObject file;
    public final List<JSONObject> serials = new ArrayList<>();
    public final List<JSONObject> users = new ArrayList<>();
    /** session token -> user id */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** user id -> favourite serial ids */
    public final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    /** user id -> watched episodes as "serialId-season-episode" */
    public final Map<Integer, Set<String>> watched = new HashMap<>();
    /** push token -> user id */
    public final Map<String, Integer> pushSubscriptions = new HashMap<>();
    /** captcha session (phpsessid) -> the code shown */
    public final Map<String, String> captchas = new HashMap<>();
    /** e-mails whose last sign-in failed: they must pass a captcha */
    public final Set<String> failedLogins = new HashSet<>();
    /** link token -> {kind: "confirm" | "recover", user} */
    public final Map<String, JSONObject> links = new HashMap<>();
    /** mails sent, as "to <e-mail>: <link>" */
    public final List<String> mails = new ArrayList<>();
    /** user id -> episodes checkNewEpisodes has already reported */
    public final Map<Integer, Set<String>> reported = new HashMap<>();
    /** user id -> the autoMarkAsWatched setting checkNewEpisodes last sent */
    public final Map<Integer, Boolean> autoMark = new HashMap<>();

    private Data(JSONObject file) throws JSONException {
        this.file = file;
        LocalDate today = LocalDate.now();
        JSONArray s = file.getJSONArray("serials");
        for (int i = 0; i < s.length(); i++) {
            JSONObject serial = s.getJSONObject(i);
            serials.add(serial);
            for (JSONObject episode : episodes(serial)) {
                LocalDate date = today.plusDays(episode.getInt("day"));
                episode.put("date", date).put("dateEn", date.minusDays(1));
            }
        }
        JSONArray u = file.getJSONArray("users");
        for (int i = 0; i < u.length(); i++) {
            JSONObject user = u.getJSONObject(i);
            users.add(user);
            int id = user.getInt("id");
            JSONArray fav = user.optJSONArray("favorites");
            JSONArray seen = user.optJSONArray("watched");
            for (int j = 0; fav != null && j < fav.length(); j++) favoritesOf(id).add(fav.getInt(j));
            for (int j = 0; seen != null && j < seen.length(); j++) watchedOf(id).add(seen.getString(j));
        }
    }

    /** Reads data.json from the class path, else from stubs/server/stub/ under the working folder. */
    static Data load() throws IOException {
        try (InputStream in = Data.class.getResourceAsStream("data.json")) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Path.of("stubs/server/stub/data.json"));
            return new Data(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("data.json: " + e.getMessage(), e);
        }
    }

    public static String newToken(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    /** A new session for the user; returns its token. */
    public String signIn(int user) {
        String token = newToken(16);
        sessions.put(token, user);
        return token;
    }

    public JSONObject user(int id) {
        for (JSONObject user : users) if (user.optInt("id") == id) return user;
        return null;
    }

    /** The user whose field (e.g. "email", "nickname") equals value, ignoring case. */
    public JSONObject userBy(String field, String value) {
        for (JSONObject user : users) if (user.optString(field).equalsIgnoreCase(value)) return user;
        return null;
    }

    public JSONObject serial(int id) {
        for (JSONObject serial : serials) if (serial.optInt("id") == id) return serial;
        return null;
    }

    public JSONObject serial(String alias) {
        for (JSONObject serial : serials) if (serial.optString("alias").equals(alias)) return serial;
        return null;
    }

    /** The serial's episodes in order, each with its "season" set. */
    public static List<JSONObject> episodes(JSONObject serial) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray seasons = serial.getJSONArray("seasons");
        for (int i = 0; i < seasons.length(); i++) {
            JSONObject season = seasons.getJSONObject(i);
            JSONArray episodes = season.getJSONArray("episodes");
            for (int j = 0; j < episodes.length(); j++) {
                list.add(episodes.getJSONObject(j).put("season", season.getInt("season")));
            }
        }
        return list;
    }

    public static boolean isReleased(JSONObject episode) {
        return episode.optInt("day") <= 0;
    }

    public Set<Integer> favoritesOf(int user) {
        return favorites.computeIfAbsent(user, k -> new HashSet<>());
    }

    public Set<String> watchedOf(int user) {
        return watched.computeIfAbsent(user, k -> new HashSet<>());
    }

    public boolean isFavorite(Integer user, int serial) {
        return user != null && favoritesOf(user).contains(serial);
    }

    public boolean isWatched(Integer user, int serial, int season, int episode) {
        return user != null && watchedOf(user).contains(serial + "-" + season + "-" + episode);
    }

    /** The labels of the ids in the list named key (genres, channels, categories). */
    public JSONArray labels(String key, JSONArray ids) throws JSONException {
        JSONArray all = file.getJSONArray(key);
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            for (int j = 0; j < ids.length(); j++) if (ids.getInt(j) == item.getInt("value")) result.put(item);
        }
        return result;
    }

    /** Image paths the server knows: serial posters, episode stills, avatars. */
    public static String posterPath(JSONObject serial) {
        return "/images/serials/" + serial.optString("alias") + "/poster.png";
    }

    public static String stillPath(JSONObject serial, JSONObject episode) {
        return "/images/serials/" + serial.optString("alias") + "/s" + episode.optInt("season") + "e" + episode.optInt("episode") + ".png";
    }

    public static String avatarPath(JSONObject user) {
        return "/images/avatars/" + user.optInt("id") + ".png";
    }

    public boolean hasImage(String path) throws JSONException {
        for (JSONObject user : users) if (avatarPath(user).equals(path)) return true;
        for (JSONObject serial : serials) {
            if (posterPath(serial).equals(path)) return true;
            for (JSONObject episode : episodes(serial)) if (stillPath(serial, episode).equals(path)) return true;
        }
        return false;
    }
}

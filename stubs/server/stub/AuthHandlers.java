// Part of the stand-in for the app's API server: accounts, sessions, captcha, links, push tokens.
package stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.ApiServer.Failure;
import stub.ApiServer.Handler;
import stub.ApiServer.Request;

final class AuthHandlers {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern NICKNAME = Pattern.compile("\\w{4,}");
    /** The site that mailed links point at: the app's app_host, whose /mr/request/ links it opens. */
    private static final String SITE = "https://www.example.org/";
    // Links sent by mail end in /mr/request/<token>/1 (confirm the e-mail) or .../2 (new password)
    private static final Pattern LINK = Pattern.compile("/mr/request/(\\w+)/([12])$");

    private AuthHandlers() {
    }

    static void register(Map<String, Handler> handlers) {
        handlers.put("getProfile", AuthHandlers::getProfile);
        handlers.put("login", AuthHandlers::login);
        handlers.put("getNewCaptcha", AuthHandlers::getNewCaptcha);
        handlers.put("register", AuthHandlers::register);
        handlers.put("checkNickname", r -> checkNickname(r.data, r.params.optString("nickname")));
        handlers.put("checkEmail", r -> checkEmail(r.data, r.params.optString("email")));
        handlers.put("recoverPassword", AuthHandlers::recoverPassword);
        handlers.put("getChangePasswordParams", AuthHandlers::getChangePasswordParams);
        handlers.put("changePassword", AuthHandlers::changePassword);
        handlers.put("confirmEmail", AuthHandlers::confirmEmail);
        handlers.put("pushSubscribe", AuthHandlers::pushSubscribe);
        handlers.put("pushUnsubscribe", r -> {
            r.data.pushSubscriptions.remove(r.params.optString("fbt"));
            return new JSONObject();
        });
    }

    private static JSONObject getProfile(Request r) throws JSONException {
        JSONObject user = r.data.user(r.requireUser());
        return new JSONObject().put("username", user.getString("nickname")).put("email", user.getString("email"))
                .put("firstName", user.opt("firstName")).put("lastName", user.opt("lastName"))
                .put("avatar", Data.avatarPath(user));
    }

    /** A new captcha under sid (or a new sid), as the app reads it: sid "PHPSESSID;" base64 image. */
    private static String captcha(Data data, String sid) {
        if (sid == null || sid.isEmpty()) sid = Data.newToken(8);
        String code = String.valueOf(1000 + (int) (Math.random() * 9000));
        data.captchas.put(sid, code);
        return sid + "PHPSESSID;" + Png.captcha(code);
    }

    private static JSONObject getNewCaptcha(Request r) throws JSONException {
        return new JSONObject().put("captcha", captcha(r.data, r.params.optString("phpsessid")));
    }

    /**
     * After a failed sign-in the e-mail must also pass a captcha; every refusal carries a new one.
     */
    private static JSONObject login(Request r) throws JSONException {
        Data data = r.data;
        String email = r.params.optString("email").trim().toLowerCase();
        String sid = r.params.optString("phpsessid");
        String expected = data.captchas.remove(sid);
        if (data.failedLogins.contains(email) || expected != null) {
            String code = r.params.optString("code");
            if (expected == null || !expected.equals(code)) {
                String message = code.isEmpty() ? "Введите код с картинки" : "Неверный код с картинки";
                throw new Failure(400, message, new JSONObject().put("captcha", captcha(data, sid)));
            }
        }
        JSONObject user = data.userBy("email", email);
        if (user == null || !user.getString("password").equals(r.params.optString("password"))) {
            data.failedLogins.add(email);
            throw new Failure(400, "Неверный e-mail или пароль", new JSONObject().put("captcha", captcha(data, sid)));
        }
        data.failedLogins.remove(email);
        return new JSONObject().put("session", data.signIn(user.getInt("id")));
    }

    /** A taken or malformed name is a reply with an "error" text, not a failure. */
    private static JSONObject checkNickname(Data data, String nickname) throws JSONException {
        JSONObject reply = new JSONObject();
        if (!NICKNAME.matcher(nickname).matches()) reply.put("error", "Ник: от 4 букв, цифр или _");
        else if (data.userBy("nickname", nickname) != null) reply.put("error", "Этот ник уже занят");
        return reply;
    }

    private static JSONObject checkEmail(Data data, String email) throws JSONException {
        JSONObject reply = new JSONObject();
        if (!EMAIL.matcher(email).matches()) reply.put("error", "Неверный e-mail");
        else if (data.userBy("email", email) != null) reply.put("error", "Этот e-mail уже зарегистрирован");
        return reply;
    }

    private static JSONObject register(Request r) throws JSONException {
        Data data = r.data;
        String nickname = r.params.optString("nickname");
        String email = r.params.optString("email").trim().toLowerCase();
        String password = r.params.optString("password");
        String error = checkNickname(data, nickname).optString("error", checkEmail(data, email).optString("error", null));
        if (error == null) error = passwordError(password, r.params.optString("passwordRepeat"));
        if (error == null && r.params.optString("code").isEmpty()) error = "Подтвердите, что вы не робот";
        if (error != null) throw new Failure(400, error);
        int id = 1;
        for (JSONObject user : data.users) id = Math.max(id, user.getInt("id") + 1);
        data.users.add(new JSONObject().put("id", id).put("nickname", nickname).put("email", email)
                .put("password", password).put("confirmed", false));
        mail(r, email, "confirm", id, 1);
        return new JSONObject().put("session", data.signIn(id));
    }

    private static String passwordError(String password, String repeat) {
        if (password.length() < 6) return "Пароль: не короче 6 символов";
        return password.equals(repeat) ? null : "Пароли не совпадают";
    }

    /** Records a link for the user as a mail to them; request 1 confirms, 2 sets a new password. */
    private static void mail(Request r, String email, String kind, int user, int request) throws JSONException {
        String token = Data.newToken(12);
        r.data.links.put(token, new JSONObject().put("kind", kind).put("user", user));
        String message = "to " + email + ": " + SITE + "mr/request/" + token + "/" + request;
        r.data.mails.add(message);
        System.out.println("mail " + message);
    }

    /** The link's token when the link is one of ours of that kind (data.links holds its user); fails otherwise. */
    private static String token(Data data, String link, String kind) {
        Matcher m = LINK.matcher(link);
        JSONObject found = m.find() ? data.links.get(m.group(1)) : null;
        if (found == null || !kind.equals(found.optString("kind"))) throw new Failure(400, "Ссылка недействительна или устарела");
        return m.group(1);
    }

    private static JSONObject recoverPassword(Request r) throws JSONException {
        String email = r.params.optString("email").trim();
        JSONObject user = r.data.userBy("email", email);
        if (user == null) throw new Failure(404, "Пользователь с таким e-mail не найден");
        mail(r, user.getString("email"), "recover", user.getInt("id"), 2);
        return new JSONObject();
    }

    /** The code and uid that changePassword takes: the link's token and its user's id. */
    private static JSONObject getChangePasswordParams(Request r) throws JSONException {
        String code = token(r.data, r.params.optString("link"), "recover");
        return new JSONObject().put("code", code).put("uid", String.valueOf(r.data.links.get(code).getInt("user")));
    }

    private static JSONObject changePassword(Request r) throws JSONException {
        Data data = r.data;
        JSONObject found = data.links.get(r.params.optString("code"));
        if (found == null || !"recover".equals(found.optString("kind")) || !String.valueOf(found.getInt("user")).equals(r.params.optString("uid"))) {
            throw new Failure(400, "Ссылка недействительна или устарела");
        }
        String error = passwordError(r.params.optString("password"), r.params.optString("passwordRepeat"));
        if (error != null) throw new Failure(400, error);
        data.links.remove(r.params.optString("code"));
        JSONObject user = data.user(found.getInt("user"));
        user.put("password", r.params.optString("password"));
        data.failedLogins.remove(user.getString("email"));
        return new JSONObject().put("session", data.signIn(user.getInt("id")));
    }

    private static JSONObject confirmEmail(Request r) throws JSONException {
        JSONObject found = r.data.links.remove(token(r.data, r.params.optString("link"), "confirm"));
        r.data.user(found.getInt("user")).put("confirmed", true);
        return new JSONObject();
    }

    private static JSONObject pushSubscribe(Request r) {
        String token = r.params.optString("fbt");
        if (token.isEmpty()) throw new Failure(400, "Нет токена");
        r.data.pushSubscriptions.put(token, r.requireUser());
        return new JSONObject();
    }
}

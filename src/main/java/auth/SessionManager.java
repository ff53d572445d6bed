/*
 * Keeps the signed-in session and profile for one activity. The token lives both in memory and in
 * default SharedPreferences under "session". signIn stores the token, loads the profile, sets up
 * push and episode checks, and navigates after a delay. clearSession reverses this and returns the
 * user to sign-in. restoreState and restoreSession rebuild the in-memory state, and restoreState
 * only touches memory. Navigation and requests go through MainActivity.helper, so that helper must
 * be set before any of these methods run.
 */
package auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import kotlin.Unit;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import app.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import model.Account;

import androidx.navigation.NavBackStackEntry;

import network.ApiError;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.util.CancelEpisodeCheckKt;
import app.util.FcmTokenKt;
import app.util.RunDelayedKt;

/**
 * The profile request and the sign-out dialog call back into this instance, and those callbacks
 * can change its state.
 */
public final class SessionManager {

    /**
     * Empty holder instance; the Companion class declares no members.
     */
    public static final Companion companion = new Companion(null);
    private final Activity activity;
    /**
     * A single editor is created once and reused for every write. apply() commits each write
     * without blocking.
     */
    private final SharedPreferences.Editor editor;
    /**
     * Null until a profile response arrives or restoreState finds a parseable account.
     */
    private Account profile;
    private final SharedPreferences prefs;
    /**
     * Null after restoreState finds no "session" key or after clearSession. It is an empty string
     * after restoreSession finds nothing stored.
     */
    private String sessionToken;

    public SessionManager(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.editor = this.prefs.edit();
    }

    /**
     * The in-memory state and the stored token are cleared before navigation, so isLoggedIn is
     * already false when sign-in opens.
     */
    private final void clearSession() {
        Context appContext = this.activity.getApplicationContext();
        this.sessionToken = null;
        this.profile = null;
        this.editor.remove("session");
        this.editor.apply();

        Intrinsics.checkNotNullExpressionValue(appContext, "context");
        CancelEpisodeCheckKt.cancelEpisodeCheck(appContext);

        NavBackStackEntry currentEntry = MainActivity.helper.getNavController().getCurrentBackStackEntry();
        // Skips navigation when already on sign-in. Otherwise it pops back to oblevex, keeping
        // it, so sign-in opens above it.
        if (currentEntry == null || currentEntry.getDestination().getId() != R.id.nav_signin) {
            MainActivity.helper.getNavController().popBackStack(R.id.nav_oblevex, false);
            MainActivity.helper.navigate(R.id.action_nav_oblevex_to_nav_signin, null);
        }

        // Fetches a push token and re-subscribes it without any session, so push is tied to the
        // device only.
        FcmTokenKt.fetchFcmToken(new SubscribePushAction(appContext));
    }

    /**
     * Static access to clearSession for the local ProfileFailure callback.
     */
    public static final void resetSession(SessionManager sessionManager) {
        sessionManager.clearSession();
    }

    /**
     * With an id, checks for that exact screen. With null, checks the whole sign-in flow; terms of
     * use counts only while logged out.
     */
    private final boolean isAuthScreen(Integer screenId) {
        NavBackStackEntry currentEntry = MainActivity.helper.getNavController().getCurrentBackStackEntry();
        // Fails with a NullPointerException when the back stack has no current entry.
        Intrinsics.checkNotNull(currentEntry);
        int currentScreen = currentEntry.getDestination().getId();
        if (screenId != null) {
            return currentScreen == screenId.intValue();
        }
        return currentScreen == R.id.nav_signin || currentScreen == R.id.nav_signup || currentScreen == R.id.nav_signup_success ||
                currentScreen == R.id.nav_forgot_password || currentScreen == R.id.nav_forgot_password_email_sent ||
                currentScreen == R.id.nav_change_password || currentScreen == R.id.nav_change_password_success ||
                (currentScreen == R.id.nav_terms_of_use && !isLoggedIn());
    }

    private final void loadProfile(String session) {
        try {
            // A null or empty token sends no request, and the profile stays unchanged.
            if (session == null || Intrinsics.areEqual(session, "")) {
                return;
            }
            JSONObject payload = new JSONObject();
            payload.put("session", session);
            final class ProfileResponse extends Lambda implements Function1 {
                ProfileResponse() {
                    super(1);
                }

                public final void invoke(JSONObject response) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Each field is checked with isNull first, because org.json's optString turns
                    // a JSON null into the text "null". For example, {"avatar":null} gives a null
                    // avatar, not "null".
                    SessionManager.this.setProfile(new Account(response.isNull("avatar") ? null : response.optString("avatar"),
                            response.isNull("username") ? null : response.optString("username"),
                            response.isNull("firstName") ? null : response.optString("firstName"),
                            !response.isNull("lastName") ? response.optString("lastName") : null));
                }

                @Override
                public Object invoke(Object o) {
                    invoke((JSONObject) o);
                    return Unit.INSTANCE;
                }
            }
            final class ProfileFailure extends Lambda implements Function2 {
                ProfileFailure() {
                    super(2);
                }

                public final void invoke(ApiError error, JSONObject response) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    MainActivity.helper.getRequestManager().handleError(error);
                    // Any failure to load the profile signs the user out, including navigation
                    // back to sign-in.
                    SessionManager.resetSession(SessionManager.this);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((ApiError) o, (JSONObject) o1);
                    return Unit.INSTANCE;
                }
            }
            // A GET request that still carries a JSON payload with the session token.
            MainActivity.helper.getRequestManager().request(Request.Method.GET, "v1/lostfilm.getProfile", payload, new ProfileResponse(), new ProfileFailure(), null);
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException, which is rethrown as is.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * When bit 0 of mask is set, action counts as omitted and null is passed.
     */
    public static void showSignOutDialogWithDefault(SessionManager sessionManager, Function0 action, int mask, Object marker) {
        // For example, mask 1 drops the given action, so confirming only signs out. The marker
        // argument is never read.
        if ((mask & 1) != 0) {
            action = null;
        }
        sessionManager.showSignOutDialog(action);
    }

    private static final void doNothing(DialogInterface dialogInterface, int which) {
    }

    private static final void onSignOutConfirmed(SessionManager sessionManager, Function0 action, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(sessionManager, "this$0");
        // The session is cleared before the caller's action runs, so the action sees the
        // signed-out state.
        sessionManager.clearSession();
        if (action != null) {
            action.invoke();
        }
    }

    public final void confirmEmail(String link) {
        try {
            Intrinsics.checkNotNullParameter(link, "link");
            final JSONObject payload = new JSONObject();
            payload.put("link", link);
            // Responses go to the shared ConfirmEmailSuccess and ConfirmEmailFailure instances.
            MainActivity.helper.getRequestManager().request(Request.Method.POST, "v1/lostfilm.confirmEmail", payload, ConfirmEmailSuccess.instance, ConfirmEmailFailure.instance, null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Account getProfile() {
        return profile;
    }

    /**
     * Builds a new object on each call. With a token "abc" it gives {"session":"abc"}; with a null
     * or empty token it gives {}.
     */
    public final JSONObject getSessionJson() {
        try {
            String token = sessionToken;
            JSONObject session = new JSONObject();
            if (token != null && !Intrinsics.areEqual(token, "")) {
                session.put("session", token);
            }
            return session;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String getSessionToken() {
        return sessionToken;
    }

    public final void restoreSession() {
        // A missing key reads as "". The extra null check keeps sessionToken non-null for
        // isLoggedIn.
        String string = this.prefs.getString("session", "");
        this.sessionToken = string != null ? string : "";
        if (profile == null) {
            String session = sessionToken;
            if (session == null) {
                session = this.prefs.getString("session", "");
            }
            // Only asks for the profile when none is held. An empty token makes loadProfile return
            // without a request.
            loadProfile(session);
        }
        // If restored while on an auth screen, the app moves to oblevex.
        if (isAuthScreen(null)) {
            // Uses the sign-in screen's action whichever auth screen is showing.
            MainActivity.helper.navigate(R.id.action_nav_signin_to_nav_oblevex, null);
        }
    }

    public final boolean isLoggedIn() {
        String token = sessionToken;
        // An empty in-memory token falls back to the stored one. For example, after restoreState
        // with no "session" in the bundle, a stored "abc" still counts as logged in.
        if (token == null || Intrinsics.areEqual(token, "")) {
            return !Intrinsics.areEqual(this.prefs.getString("session", ""), "");
        }
        return true;
    }

    public final void showSignOutDialog(Function0<Unit> action) {
        SessionManager sessionManager = this;
        // Cancel only closes the dialog. Sign out runs onSignOutConfirmed with the optional
        // action.
        new MaterialAlertDialogBuilder(this.activity).setMessage(this.activity.getResources().getString(R.string.confirm_signout)).setNegativeButton(this.activity.getResources().getString(R.string.cancel), (dialog, which) -> doNothing(dialog, which)).setPositiveButton(this.activity.getResources().getString(R.string.sign_out), (dialog, which) -> onSignOutConfirmed(sessionManager, action, dialog, which)).show();
    }

    public final void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Overwrites the token even when the bundle lacks "session", which leaves it null.
        this.sessionToken = bundle.getString("session");
        Account account = Account.Companion.fromJson(bundle.getString("account"));
        // A missing or unparseable account keeps whatever profile is already held.
        if (account != null) {
            this.profile = account;
        }
    }

    public final void setProfile(Account profile) {
        this.profile = profile;
    }

    public final void signIn(String session, int postLoginScreen) {
        Intrinsics.checkNotNullParameter(session, "session");
        Context appContext = this.activity.getApplicationContext();
        // The token goes to memory and storage before the profile request, so isLoggedIn is true
        // at once.
        this.sessionToken = session;
        this.editor.putString("session", session);
        this.editor.apply();
        loadProfile(session);
        // -1 is PackageManager.PERMISSION_DENIED. The storage permission is requested with request
        // code 1.
        if (this.activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
        // The push token is subscribed with this session. SignInFollowUp then restarts the episode
        // checks.
        FcmTokenKt.fetchFcmToken(new SignInAction(appContext, session));
        // Navigation away from the starting screen waits 2000 ms.
        RunDelayedKt.runDelayed(2000L, new NavigateAfterSignIn(postLoginScreen));
    }

    public final void openChangePassword(String link) {
        Intrinsics.checkNotNullParameter(link, "link");
        // Does nothing if the change-password screen is already current, so the link is not opened
        // twice.
        if (isAuthScreen(Integer.valueOf((int) R.id.nav_change_password))) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        MainActivity.helper.navigate(R.id.nav_change_password, bundle);
    }

    // Rethrows a checked exception without wrapping or declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape undeclared. The return type lets
        // callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

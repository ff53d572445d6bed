package auth;

import android.os.Bundle;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * Leaves the screen the sign-in started from for oblevex, through that screen's own navigation
 * action.
 */
final class NavigateAfterSignIn extends Lambda implements Function0 {
    final int id;

    NavigateAfterSignIn(int screenId) {
        super(0);
        this.id = screenId;
    }

    private final void navigateAfterSignIn() {
        int screen = this.id;
        int action;
        // The signup screen uses the signup-success action. Any unlisted screen navigates to the
        // oblevex destination directly.
        if (screen == R.id.nav_change_password_success) {
            action = R.id.action_nav_change_password_success_to_nav_oblevex;
        } else if (screen == R.id.nav_signin) {
            action = R.id.action_nav_signin_to_nav_oblevex;
        } else if (screen == R.id.nav_signup) {
            action = R.id.action_nav_signup_success_to_nav_oblevex;
        } else {
            action = R.id.nav_oblevex;
        }
        MainActivity.helper.navigate(action, null);
    }

    @Override
    public Object invoke() {
        navigateAfterSignIn();
        return Unit.INSTANCE;
    }
}

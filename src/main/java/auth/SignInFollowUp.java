/*
 * Follow-up after the push subscription at sign-in. It restarts the episode check for the given
 * session by cancelling any existing check before scheduling a new one.
 */
package auth;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.util.CancelEpisodeCheckKt;
import app.util.EpisodeCheckSchedulerKt;

final class SignInFollowUp extends Lambda implements Function0 {
    final Context context;
    final String session;

    SignInFollowUp(Context context, String session) {
        super(0);
        this.context = context;
        this.session = session;
    }

    public final void followUp() {
        // Cancelling comes first, so a check from an earlier session does not stay alongside the
        // new one.
        CancelEpisodeCheckKt.cancelEpisodeCheck(this.context);
        EpisodeCheckSchedulerKt.schedule(this.context, this.session, null);
    }

    @Override
    public Object invoke() {
        followUp();
        return Unit.INSTANCE;
    }
}

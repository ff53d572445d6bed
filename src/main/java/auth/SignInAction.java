/*
 * Callback for the push token fetched after sign-in. It subscribes that token together with the
 * new session and runs SignInFollowUp once the subscription call completes.
 */
package auth;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.util.PushSubscriptionKt;

final class SignInAction extends Lambda implements Function1 {
    final Context context;
    final String session;

    SignInAction(Context context, String session) {
        super(1);
        this.context = context;
        this.session = session;
    }

    public final void invoke(String token) {
        // The 8 and the trailing null follow the defaults-call pattern used by
        // subscribePushWithDefaults. This mirrors showSignOutDialogWithDefault.
        PushSubscriptionKt.subscribePushWithDefaults(this.context, this.session, token, null, new SignInFollowUp(this.context, this.session), 8, null);
    }

    @Override
    public Object invoke(Object o) {
        invoke((String) o);
        return Unit.INSTANCE;
    }
}

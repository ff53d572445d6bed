/*
 * Callback for the push token fetched after sign-out. It subscribes that token with a null session
 * and no follow-up action.
 */
package auth;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.util.PushSubscriptionKt;

final class SubscribePushAction extends Lambda implements Function1 {
    final Context context;

    SubscribePushAction(Context context) {
        super(1);
        this.context = context;
    }

    public final void invoke(String token) {
        // The defaults mask differs from SignInAction's 8 because the follow-up is omitted here
        // too.
        PushSubscriptionKt.subscribePushWithDefaults(this.context, null, token, null, null, 24, null);
    }

    @Override
    public Object invoke(Object o) {
        invoke((String) o);
        return Unit.INSTANCE;
    }
}

/*
 * The success callback for a recovery request. It ignores the response content and navigates from
 * the forgot-password screen to the e-mail-sent screen.
 */
package dev.pelberio.lostfilm.ui.auth;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

final class RecoverySentHandler extends Lambda<Unit> implements Function1<JSONObject, Unit> {
    public static final RecoverySentHandler INSTANCE = new RecoverySentHandler();

    RecoverySentHandler() {
        // Arity 1 matches Function1's single JSONObject argument.
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(JSONObject response) {
        onRecoverySent(response);
        return Unit.INSTANCE;
    }

    public final void onRecoverySent(JSONObject response) {
        // A null response throws before any navigation happens. "it" is the name the check
        // reports.
        Intrinsics.checkNotNullParameter(response, "it");
        MainActivity.helper.navigate(R.id.action_nav_forgot_password_to_nav_forgot_password_email_sent, null);
    }
}

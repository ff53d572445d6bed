/*
 * Failure callback for the email-confirmation request. A single shared instance ignores the
 * response JSON, requires a non-null error, and hands that error to the request manager's shared
 * error handling.
 */
package auth;

import kotlin.jvm.functions.Function2;

import dev.pelberio.lostfilm.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import network.ApiError;

import org.json.JSONObject;

import kotlin.Unit;

final class ConfirmEmailFailure extends Lambda implements Function2 {
    public static final ConfirmEmailFailure instance = new ConfirmEmailFailure();

    ConfirmEmailFailure() {
        super(2);
    }

    public final void invoke(ApiError error, JSONObject response) {
        Intrinsics.checkNotNullParameter(error, "error");
        MainActivity.helper.getRequestManager().handleError(error);
    }

    /**
     * This is the generic Function2 entry point. It casts both arguments and returns Unit.
     */
    @Override
    public Object invoke(Object o, Object o1) {
        invoke((ApiError) o, (JSONObject) o1);
        return Unit.INSTANCE;
    }
}

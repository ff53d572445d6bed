/*
 * The error callback for a recovery request. It passes the ApiError to the shared request
 * manager's handleError and ignores the response body.
 */
package dev.pelberio.lostfilm.ui.auth;

import dev.pelberio.lostfilm.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import network.ApiError;

import org.json.JSONObject;

final class RecoveryErrorHandler extends Lambda<Unit> implements Function2<ApiError, JSONObject, Unit> {
    /**
     * A single shared instance. The class keeps no per-call state.
     */
    public static final RecoveryErrorHandler INSTANCE = new RecoveryErrorHandler();

    RecoveryErrorHandler() {
        // Arity 2 tells Kotlin's Lambda base that it matches Function2.
        super(2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(ApiError error, JSONObject response) {
        onRecoveryError(error, response);
        return Unit.INSTANCE;
    }

    public final void onRecoveryError(ApiError error, JSONObject response) {
        // A null error throws here. The response is not checked and may be null.
        Intrinsics.checkNotNullParameter(error, "error");
        MainActivity.helper.getRequestManager().handleError(error);
    }
}

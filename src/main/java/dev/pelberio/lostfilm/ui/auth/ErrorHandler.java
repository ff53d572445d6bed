/*
 * Shared failure callback for API requests: a stateless singleton with arity 2 for Kotlin's Lambda
 * base. It hands each ApiError to the request manager's handleError, ignores the JSON argument and
 * returns Unit.
 */
package dev.pelberio.lostfilm.ui.auth;

import dev.pelberio.lostfilm.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import network.ApiError;

import org.json.JSONObject;

final class ErrorHandler extends Lambda<Unit> implements Function2<ApiError, JSONObject, Unit> {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    ErrorHandler() {
        super(2);
    }

    @Override
    public final Unit invoke(ApiError error, JSONObject object) {
        MainActivity.helper.getRequestManager().handleError(error);
        return Unit.INSTANCE;
    }
}

/*
 * Defers delivery of a captcha token so it can be passed to runDelayed as a no-argument function.
 * invoke passes the stored token to the handler, which may receive it after the dialog is gone.
 */
package auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VerifyTask extends Lambda<Unit> implements Function0<Unit> {
    final Function1<? super String, Unit> handler;
    final String token;

    VerifyTask(Function1<? super String, Unit> handler, String token) {
        super(0);
        this.handler = handler;
        this.token = token;
    }

    public final void deliver() {
        this.handler.invoke(this.token);
    }

    @Override
    public Unit invoke() {
        deliver();
        return Unit.INSTANCE;
    }
}

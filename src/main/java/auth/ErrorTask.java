/*
 * Defers an error report so it can be passed to runDelayed as a no-argument function. invoke hands
 * the stored message to the handler. The message may be null when it comes from an exception.
 */
package auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ErrorTask extends Lambda<Unit> implements Function0<Unit> {
    final Function1<? super String, Unit> handler;
    final String message;

    ErrorTask(Function1<? super String, Unit> handler, String message) {
        super(0);
        this.handler = handler;
        this.message = message;
    }

    public final void deliver() {
        this.handler.invoke(this.message);
    }

    @Override
    public Unit invoke() {
        deliver();
        return Unit.INSTANCE;
    }
}

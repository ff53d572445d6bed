package auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Deferred call that passes the token to the handler, scheduled 300 ms after dismissal. On cancel,
 * the token is the empty string.
 */
final class VerifyTask extends Lambda<Unit> implements Function0<Unit> {
    final Function1<String, Unit> $handler;
    final String $message;

    VerifyTask(Function1<? super String, Unit> function1, String str) {
        super(0);
        this.$handler = (Function1<String, Unit>) function1;
        this.$message = str;
    }

    public final void deliver() {
        this.$handler.invoke(this.$message);
    }

    @Override
    public Unit invoke() {
        deliver();
        return Unit.INSTANCE;
    }
}

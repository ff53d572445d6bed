/*
 * Runs a callback on the main thread after a delay by posting a Runnable to a Handler bound to the
 * main Looper; invokeCallback is the body of that Runnable.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RunDelayedKt {
    public static final void runDelayed(long timestamp, @NotNull final Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Because the Handler is tied to the main Looper, this can be called from any thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                RunDelayedKt.invokeCallback(callback);
            }
        }, timestamp);
    }

    private static final void invokeCallback(Function0 callback) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke();
    }
}

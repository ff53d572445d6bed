/*
 * Fetches the Firebase Cloud Messaging registration token asynchronously and hands it to a
 * callback. The completion listener forwards to onTokenComplete, which passes the token on success
 * and null on failure, so callers must accept null.
 */
package app.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FcmTokenKt {
    public static final void fetchFcmToken(@NotNull final Function1<? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public final void onComplete(Task<String> task) {
                FcmTokenKt.onTokenComplete(callback, task);
            }
        });
    }

    private static final void onTokenComplete(Function1 callback, Task task) {
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(task, "task");
        // getResult is read only after isSuccessful, since on a failed task it throws.
        callback.invoke(!task.isSuccessful() ? null : task.getResult());
    }
}

/*
 * Cancels a shown notification by id through NotificationManagerCompat. An id of zero or below is
 * treated as no notification, so cancelNotification(context, 0) does nothing.
 */
package app.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NotificationCancelKt {
    public static final void cancelNotification(@NotNull Context context, int notificationId) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (notificationId > 0) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(notificationId);
        }
    }
}

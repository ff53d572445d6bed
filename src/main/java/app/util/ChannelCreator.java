/*
 * Registers the notification channel at high importance, with its id and name from string
 * resources, so notifications posted to it can pop up.
 */
package app.util;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import dev.pelberio.lostfilm.R;

/**
 * Creates the channel that episode notifications are posted to; creating it again changes nothing.
 */
public final class ChannelCreator {
  public static void create(Context context) {
    // NotificationManagerCompat does nothing on versions without channels, so this can run on any
    // version.
    NotificationManagerCompat.from(context).createNotificationChannel(
        new NotificationChannelCompat.Builder(
            context.getString(R.string.default_notification_channel_id),
            NotificationManagerCompat.IMPORTANCE_HIGH)
            .setName(context.getString(R.string.default_notification_channel_name))
            .build());
  }
}

/*
 * Receives Firebase Cloud Messaging pushes and turns data messages about a new episode into
 * notifications. onMessageReceived takes alias, season, episode, title and url from the data map
 * and hands them to showEpisodeNotification, which draws the next id from a counter in the default
 * shared preferences and builds the notification. Tapping the notification opens MainActivity on
 * the episode page, while the optional download and share buttons carry the same id; the download
 * button is handled by MainBroadcastReceiver. onNewToken resubscribes with a new token only while
 * a session is stored.
 */
package dev.pelberio.lostfilm;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.util.ChannelCreator;
import app.util.PushSubscriptionKt;

public final class MessagingService extends FirebaseMessagingService {
  /**
   * The last id given, also kept in the preferences ("notification_count") so that a new service
   * instance goes on from it. Incremented before use, so ids start at 1. The receiver treats 0 as
   * no notification.
   */
  private int notificationCount;

  /**
   * Builds the broadcast that MainBroadcastReceiver turns into a download, carrying the url and
   * the id of the notification to dismiss afterwards.
   */
  private final PendingIntent createDownloadIntent(int notificationId, String url) {
    Intent downloadIntent = new Intent(this.getApplicationContext(), MainBroadcastReceiver.class);
    downloadIntent.setAction("dev.example.lostfilm.ACTION_DOWNLOAD");
    downloadIntent.putExtra("url", url);
    downloadIntent.putExtra("notificationId", notificationId);

    PendingIntent intent = PendingIntent.getBroadcast(
        this.getApplicationContext(),
        notificationId,
        downloadIntent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
    );

    Intrinsics.checkNotNullExpressionValue(intent, "getBroadcast(\n      appl\u2026LAG_UPDATE_CURRENT,\n    )");

    return intent;
  }

  private final PendingIntent createEpisodeIntent(String alias, String season, String episode) {
    Intent episodeIntent = new Intent(this.getApplicationContext(), MainActivity.class);
    episodeIntent.setAction(Intent.ACTION_VIEW);
    episodeIntent.setData(Uri.parse("https://lostfilm.tv/series/" + alias + "/season_" + season + "/episode_" + episode));
    episodeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

    PendingIntent intent = PendingIntent.getActivity(
        this.getApplicationContext(),
        0,
        episodeIntent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
    );

    Intrinsics.checkNotNullExpressionValue(intent, "getActivity(\n      appli\u2026LAG_UPDATE_CURRENT,\n    )");

    return intent;
  }

  private final PendingIntent createShareIntent(int notificationId, String url) {
    Intent actionIntent = new Intent(this.getApplicationContext(), MainActivity.class);
    actionIntent.setAction(Intent.ACTION_VIEW);
    actionIntent.setData(Uri.parse(url));
    actionIntent.putExtra("notificationId", notificationId);
    actionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

    PendingIntent intent = PendingIntent.getActivity(
        this.getApplicationContext(),
        0,
        actionIntent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
    );

    Intrinsics.checkNotNullExpressionValue(intent, "getActivity(\n      appli\u2026LAG_UPDATE_CURRENT,\n    )");

    return intent;
  }

  /**
   * Must run on a fresh id each time: the id posts the notification and is the one the download
   * and share actions use to refer back to it.
   */
  private final void showEpisodeNotification(String alias, String season, String episode, String title, String url) {
    SharedPreferences counter = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
    // apply() updates the in-memory preferences at once, so the next message reads the new count
    // even before the disk write finishes.
    this.notificationCount = counter.getInt("notification_count", 0) + 1;
    counter.edit().putInt("notification_count", this.notificationCount).apply();

    Context applicationContext = this.getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");

    ChannelCreator.create(applicationContext);

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
    Intrinsics.checkNotNullExpressionValue(notificationManager, "from(applicationContext)");

    String seasonPostfix = this.getResources().getString(R.string.season);

    Intrinsics.checkNotNullExpressionValue(seasonPostfix, "resources.getString(R.string.season)");

    String episodePostfix = this.getResources().getString(R.string.episode);

    Intrinsics.checkNotNullExpressionValue(episodePostfix, "resources.getString(R.string.episode)");

    // For season "2" and episode "5" this gives "2 ", the season string, " 5 ", then the episode
    // string.
    String formattedData = season + " " + seasonPostfix + " " + episode + " " + episodePostfix;

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext(), this.getResources().getString(R.string.default_notification_channel_id))
        .setSmallIcon(R.drawable.ic_notification)
        .setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimary))
        .setContentTitle(title)
        .setContentText(formattedData)
        .setAutoCancel(true)
        .setOnlyAlertOnce(true)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setContentIntent(this.createEpisodeIntent(alias, season, episode));

    Intrinsics.checkNotNullExpressionValue(builder, "Builder(\n      applicati\u2026(alias, season, episode))");

    // The download button appears only when the "show_btn_download" preference is on (default
    // true) and write access to external storage is granted, since the receiver saves into the
    // public Downloads directory.
    if (preferences.getBoolean("show_btn_download", true) && ContextCompat.checkSelfPermission(
        this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED) {
      builder = builder.addAction(
          R.drawable.ic_round_vertical_align_bottom_24,
          this.getResources().getString(R.string.download),
          createDownloadIntent(this.notificationCount, url)
      );

      Intrinsics.checkNotNullExpressionValue(builder, "builder.addAction(\n     \u2026ficationId, url),\n      )");
    }

    // The share button depends only on its own preference, which also defaults to true.
    if (preferences.getBoolean("show_btn_share", true)) {
      builder = builder.addAction(R.drawable.ic_round_share_24, this.getResources().getString(R.string.share), this.createShareIntent(this.notificationCount, url));
      Intrinsics.checkNotNullExpressionValue(builder, "builder.addAction(\n     \u2026ficationId, url),\n      )");
    }

    // Each episode gets its own notification because the id is new every time, not replacing an
    // earlier one.
    notificationManager.notify(this.notificationCount, builder.build());
  }

  @Override
  public void onMessageReceived(RemoteMessage message) {
    Intrinsics.checkNotNullParameter(message, "message");
    // Messages without a data payload are dropped, and so are those without "alias" below.
    if (message.getData().isEmpty()) {
      return;
    }

    String alias = message.getData().get("alias");
    if (alias != null) {
      String season = message.getData().get("season");
      // Intrinsics.checkNotNull throws when a key is missing, so a message with alias but lacking
      // season, episode, title or url shows nothing.
      Intrinsics.checkNotNull(season);

      String episode = message.getData().get("episode");
      Intrinsics.checkNotNull(episode);

      String title = message.getData().get("title");
      Intrinsics.checkNotNull(title);

      String url = message.getData().get("url");
      Intrinsics.checkNotNull(url);

      this.showEpisodeNotification(alias, season, episode, title, url);
    }
  }

  @Override
  public void onNewToken(String fbt) {
    Intrinsics.checkNotNullParameter(fbt, "fbt");

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

    // Send the new token only while a session is stored
    String session = preferences.getString("session", "");
    if (!(session == null || Intrinsics.areEqual(session, ""))) {
      // The two null arguments and the callback that only returns Unit are passed as they are;
      // nothing here waits for the subscription to finish.
      PushSubscriptionKt.subscribePush(this.getApplicationContext(), null, fbt, null, () -> Unit.INSTANCE);
    }

  }
}

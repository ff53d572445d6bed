/*
 * Handles the download button broadcast from an episode notification. It reads the url and
 * notification id extras, queues a file in the public Downloads directory with the system
 * DownloadManager, then dismisses the notification the button belonged to.
 */
package dev.pelberio.lostfilm;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import app.util.NotificationCancelKt;

public final class MainBroadcastReceiver extends BroadcastReceiver {
  private final void startDownload(Context context, Intent intent) {
    if (context == null) {
      return;
    }
    String url = intent.getStringExtra("url");
    // 0 is the default when the extra is missing and means there is no notification to dismiss,
    // which is why MessagingService hands out ids from 1.
    int notificationId = intent.getIntExtra("notificationId", 0);
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    // The guessed name serves as both the download title and the target file name in Downloads.
    String fileName =
        URLUtil.guessFileName(
            url, null, MimeTypeMap.getFileExtensionFromUrl(url));
    request.setTitle(fileName);
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setDestinationInExternalPublicDir(
        Environment.DIRECTORY_DOWNLOADS, fileName);
    DownloadManager downloadManager =
        (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    // If the service cannot be obtained nothing is queued, but the notification is still cancelled
    // below.
    if (downloadManager != null) {
      downloadManager.enqueue(request);
    }
    // Dismiss the notification whose download button was pressed
    if (notificationId != 0) {
      NotificationCancelKt.cancelNotification(context, notificationId);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent != null ? intent.getAction() : null;
    // Only the action string set by MessagingService.createDownloadIntent starts a download; any
    // other broadcast, or a null intent, is ignored.
    if (action != null && action.equals("dev.example.lostfilm.ACTION_DOWNLOAD")) {
      startDownload(context, intent);
    }
  }
}

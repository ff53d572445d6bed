// A stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service whose
// callbacks the app overrides; messages and tokens reach it only through these calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  public void onMessageReceived(RemoteMessage message) {
  }

  public void onNewToken(String token) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}

// A stand-in for Firebase Cloud Messaging's FirebaseMessaging, which needs Google's servers: the
// registration token is made on this machine, once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
  private static final FirebaseMessaging instance = new FirebaseMessaging();
  private final String token = UUID.randomUUID().toString();

  public static FirebaseMessaging getInstance() {
    return instance;
  }

  public Task<String> getToken() {
    // The task is already complete here, while Firebase's task completes asynchronously.
    return Tasks.forResult(token);
  }
}

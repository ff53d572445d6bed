// A stand-in for Firebase Cloud Messaging's RemoteMessage: the data payload of a push message,
// given as a Bundle of strings.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
  private final Bundle bundle;

  public RemoteMessage(Bundle bundle) {
    this.bundle = bundle;
  }

  public Map<String, String> getData() {
    Map<String, String> data = new HashMap<>();
    // Every key is copied here, while Firebase leaves out its reserved keys.
    for (String key : bundle.keySet()) {
      data.put(key, bundle.getString(key));
    }
    return data;
  }
}

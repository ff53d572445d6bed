// A stand-in for Play services' GoogleApiAvailability: the only Play service the app uses is
// messaging, whose stand-in (com.google.firebase.messaging) works on this machine, so it is
// always available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
  private static final GoogleApiAvailability instance = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return instance;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    // The context is ignored here, while Play services checks the device.
    return ConnectionResult.SUCCESS;
  }
}

// Stand-in for play-services-location's LocationCallback (play-services-location stays off the classpath).
package com.google.android.gms.location;

public class LocationCallback {
  public LocationCallback() {}

  public void onLocationResult(LocationResult result) {}

  public void onLocationAvailability(LocationAvailability availability) {}
}

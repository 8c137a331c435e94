// Stand-in for play-services-location's LocationAvailability (play-services-location stays off the classpath).
package com.google.android.gms.location;

public final class LocationAvailability {
  public LocationAvailability() {}
}

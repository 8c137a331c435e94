// Stand-in for play-services-location's LocationResult (play-services-location stays off the classpath);
// `c` is its R8-renamed list of locations, oldest first.
package com.google.android.gms.location;

import android.location.Location;
import java.util.List;

public final class LocationResult {
  public final List<Location> c;

  public LocationResult(List<Location> locations) {
    this.c = locations;
  }
}

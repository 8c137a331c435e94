// Stand-in for play-services-location's LocationListener (play-services-location stays off the classpath).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
  void onLocationChanged(Location location);
}

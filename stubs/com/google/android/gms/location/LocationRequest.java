// Stand-in for play-services-location's LocationRequest (the served jar's internals do not fit app/location,
// so play-services-location stays off the classpath). Only what app/location passes around.
package com.google.android.gms.location;

public final class LocationRequest {
  public LocationRequest() {}
}

// Stand-in for play-services-location's R8-renamed feature list com.google.android.gms.location.zzm
// (play-services-location stays off the classpath): `e` is the feature for removing listeners by request.
package com.google.android.gms.location;

import com.google.android.gms.common.Feature;

public final class zzm {
  private zzm() {}

  public static final Feature e = new Feature("location_updates_with_callback", 1L);
}

// Stand-in for play-services-location's R8-renamed call result com.google.android.gms.internal.location.zzg
// (play-services-location stays off the classpath): `c` is the call's status.
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.Status;

public final class zzg {
  public final Status c;

  public zzg(Status status) {
    this.c = status;
  }
}

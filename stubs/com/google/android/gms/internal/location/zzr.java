// Stand-in for play-services-location's R8-renamed callback binder base com.google.android.gms.internal.location.zzr
// (play-services-location stays off the classpath).
package com.google.android.gms.internal.location;

public abstract class zzr {
  public zzr() {}
}

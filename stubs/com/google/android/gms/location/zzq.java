// Stand-in for play-services-location's R8-renamed callback binder base com.google.android.gms.location.zzq
// (play-services-location stays off the classpath).
package com.google.android.gms.location;

public abstract class zzq implements zzr {
  public zzq() {}
}

// Stand-in for play-services-location's R8-renamed listener binder base com.google.android.gms.location.zzt
// (play-services-location stays off the classpath).
package com.google.android.gms.location;

public abstract class zzt implements zzu {
  public zzt() {}
}

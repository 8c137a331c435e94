// Stand-in for play-services-appset's R8-renamed callback base com.google.android.gms.internal.appset.zze
// (the app set id service's callback). The served appset jar stays off the classpath.
package com.google.android.gms.internal.appset;

public class zze {
  public zze() {}
}

// Stand-in for play-services-location's R8-renamed listener binder interface com.google.android.gms.location.zzu
// (play-services-location stays off the classpath): told when a LocationListener registration is removed.
package com.google.android.gms.location;

import android.os.RemoteException;

public interface zzu {
  void zze() throws RemoteException;
}

// Stand-in for play-services-location's R8-renamed callback binder interface com.google.android.gms.location.zzr
// (play-services-location stays off the classpath): told when a LocationCallback registration is removed.
package com.google.android.gms.location;

import android.os.RemoteException;

public interface zzr {
  void zzf() throws RemoteException;
}

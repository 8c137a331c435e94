// Stand-in for play-services-location's R8-renamed service interface com.google.android.gms.internal.location.zzo
// (IGoogleLocationManagerService; play-services-location stays off the classpath).
package com.google.android.gms.internal.location;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.common.api.internal.IStatusCallback;

public interface zzo extends IInterface {
  /** Asks for the last known location; the answer comes through {@code callback}. */
  void A2(zzj callback) throws RemoteException;

  /** Sends a registration request that reports its status through {@code callback}. */
  void v2(zzdb request, IStatusCallback callback) throws RemoteException;

  /** Sends a location request or removal. */
  void C1(zzdf request) throws RemoteException;
}

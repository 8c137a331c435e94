// Stand-in for play-services-location's R8-renamed result callback binder com.google.android.gms.internal.location.zzj
// (play-services-location stays off the classpath).
package com.google.android.gms.internal.location;

import android.os.RemoteException;

public abstract class zzj {
  public zzj() {}

  /** The call finished with {@code result}. */
  public abstract void u2(zzg result);

  /** The registration the call removed is gone. */
  public abstract void zze() throws RemoteException;
}

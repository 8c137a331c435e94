// Stand-in for play-services-location's R8-renamed listener transport com.google.android.gms.internal.location.zzcs
// (play-services-location stays off the classpath).
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.internal.ListenerHolder;

public interface zzcs {
  /** The holder of the registered listener. */
  ListenerHolder zza();

  /** The registration was removed. */
  void zzb();

  /** Points the transport at another holder. */
  void a(ListenerHolder holder);
}

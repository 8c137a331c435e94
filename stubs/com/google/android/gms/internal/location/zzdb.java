// Stand-in for play-services-location's R8-renamed registration request com.google.android.gms.internal.location.zzdb
// (play-services-location stays off the classpath).
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.zzr;
import com.google.android.gms.location.zzu;

public final class zzdb {
  /** 1 registers, 2 removes. */
  public final int operation;
  public final LocationRequest request;
  public final zzu listener;
  public final zzr callback;
  public final PendingIntent pendingIntent;
  public final String listenerId;

  public zzdb(int operation, LocationRequest request, zzu listener, zzr callback, PendingIntent pendingIntent,
      String listenerId) {
    this.operation = operation;
    this.request = request;
    this.listener = listener;
    this.callback = callback;
    this.pendingIntent = pendingIntent;
    this.listenerId = listenerId;
  }
}

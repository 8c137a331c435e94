// Stand-in for play-services-location's R8-renamed location request com.google.android.gms.internal.location.zzdf
// (play-services-location stays off the classpath).
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.zzr;
import com.google.android.gms.location.zzu;

public final class zzdf {
  public static final int REQUEST_UPDATES = 1;
  public static final int REMOVE_UPDATES = 2;
  public static final int SET_MOCK_MODE = 3;
  public static final int SET_MOCK_LOCATION = 4;

  public final int operation;
  public final LocationRequest request;
  public final zzu listener;
  public final zzr callback;
  public final PendingIntent pendingIntent;
  public final zzj resultCallback;
  public final String listenerId;

  /** The mock-mode Boolean or the mock Location of the mock operations. */
  public final Object mockValue;

  public zzdf(int operation, LocationRequest request, zzu listener, zzr callback, PendingIntent pendingIntent,
      zzj resultCallback, String listenerId) {
    this(operation, request, listener, callback, pendingIntent, resultCallback, listenerId, null);
  }

  zzdf(int operation, Object mockValue, zzj resultCallback) {
    this(operation, null, null, null, null, resultCallback, null, mockValue);
  }

  private zzdf(int operation, LocationRequest request, zzu listener, zzr callback, PendingIntent pendingIntent,
      zzj resultCallback, String listenerId, Object mockValue) {
    this.operation = operation;
    this.request = request;
    this.listener = listener;
    this.callback = callback;
    this.pendingIntent = pendingIntent;
    this.resultCallback = resultCallback;
    this.listenerId = listenerId;
    this.mockValue = mockValue;
  }
}

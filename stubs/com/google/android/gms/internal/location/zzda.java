// Stand-in for play-services-location's R8-renamed fused-location client com.google.android.gms.internal.location.zzda
// (play-services-location stays off the classpath). Each call goes to the location service, which answers through
// the task sources; without a connected service getService() throws.
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.RemoteException;
import app.location.CallbackRegistration;
import app.location.ListenerHolderRef;
import app.location.ListenerRegistration;
import app.location.ResultTaskCallback;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.HashMap;
import java.util.Map;

public final class zzda extends zzf {
  /** LocationListener registrations by listener key. */
  public final Map<ListenerHolder.ListenerKey<?>, ListenerRegistration> e = new HashMap<>();
  /** LocationCallback registrations by listener key. */
  private final Map<ListenerHolder.ListenerKey<?>, CallbackRegistration> callbacks = new HashMap<>();

  public zzda(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
      OnConnectionFailedListener listener) {
    super(context, looper, settings, callbacks, listener);
  }

  /** Whether the connected service offers {@code feature} at its version or newer. */
  public boolean i(Feature feature) {
    Feature[] available = getAvailableFeatures();
    if (available == null) {
      return false;
    }
    for (Feature f : available) {
      if (f.getName().equals(feature.getName()) && f.getVersion() >= feature.getVersion()) {
        return true;
      }
    }
    return false;
  }

  /** Requests updates for the LocationListener held by {@code transport}. */
  public void k(zzcs transport, com.google.android.gms.location.LocationRequest request, TaskCompletionSource<Void> source)
      throws RemoteException {
    ListenerHolder.ListenerKey<?> key = transport.zza().getListenerKey();
    synchronized (e) {
      ListenerRegistration registration = e.get(key);
      if (registration == null) {
        registration = new ListenerRegistration((ListenerHolderRef) transport);
        e.put(key, registration);
      } else {
        registration.holderSupplier.a(transport.zza());
      }
      getService().C1(new zzdf(zzdf.REQUEST_UPDATES, request, registration, null, null,
          new ResultTaskCallback(null, source), String.valueOf(key)));
    }
  }

  /** Requests updates for the LocationCallback held by {@code transport}. */
  public void l(zzcs transport, com.google.android.gms.location.LocationRequest request, TaskCompletionSource<Void> source)
      throws RemoteException {
    ListenerHolder.ListenerKey<?> key = transport.zza().getListenerKey();
    synchronized (callbacks) {
      CallbackRegistration registration = callbacks.get(key);
      if (registration == null) {
        registration = new CallbackRegistration(transport);
        callbacks.put(key, registration);
      } else {
        registration.holderSupplier.a(transport.zza());
      }
      getService().C1(new zzdf(zzdf.REQUEST_UPDATES, request, null, registration, null,
          new ResultTaskCallback(null, source), String.valueOf(key)));
    }
  }

  /**
   * Removes the LocationCallback registered under {@code key}; the source gets false when there is none. With
   * {@code tellService} false the registration is only dropped here.
   */
  public void g(ListenerHolder.ListenerKey<?> key, boolean tellService, TaskCompletionSource<Boolean> source)
      throws RemoteException {
    synchronized (callbacks) {
      CallbackRegistration registration = callbacks.remove(key);
      if (registration == null) {
        source.trySetResult(Boolean.FALSE);
        return;
      }
      registration.holderSupplier.zza().clear();
      if (!tellService) {
        source.trySetResult(Boolean.TRUE);
        return;
      }
      getService().C1(new zzdf(zzdf.REMOVE_UPDATES, null, null, registration, null,
          new ResultTaskCallback(Boolean.TRUE, source), String.valueOf(key)));
    }
  }

  /** Requests updates delivered to {@code pendingIntent}. */
  public void m(PendingIntent pendingIntent, com.google.android.gms.location.LocationRequest request,
      TaskCompletionSource<Void> source) throws RemoteException {
    getService().C1(new zzdf(zzdf.REQUEST_UPDATES, request, null, null, pendingIntent,
        new ResultTaskCallback(null, source), null));
  }

  /** Stops updates delivered to {@code pendingIntent}. */
  public void h(PendingIntent pendingIntent, TaskCompletionSource<Void> source) throws RemoteException {
    getService().C1(new zzdf(zzdf.REMOVE_UPDATES, null, null, null, pendingIntent,
        new ResultTaskCallback(null, source), null));
  }

  /** Turns mock mode on or off. */
  public void f(TaskCompletionSource<Void> source, boolean enabled) throws RemoteException {
    getService().C1(new zzdf(zzdf.SET_MOCK_MODE, Boolean.valueOf(enabled), new ResultTaskCallback(null, source)));
  }

  /** Sets the mock location. */
  public void n(Location location, TaskCompletionSource<Void> source) throws RemoteException {
    getService().C1(new zzdf(zzdf.SET_MOCK_LOCATION, location, new ResultTaskCallback(null, source)));
  }
}

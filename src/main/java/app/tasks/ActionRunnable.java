package app.tasks;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbql;
import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.internal.play_billing.u1_2;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzeg;
import com.google.android.gms.measurement.internal.zzej;
import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzhd;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzjw;
import com.google.android.gms.measurement.internal.zzjx;
import com.google.android.gms.measurement.internal.zzq;

import java.util.concurrent.atomic.AtomicReference;

import dispatch.ServiceCallRunnable;
import measurement.EventInterceptorAdapter;
import unnamed.AdLog;

/**
 * Like TaskRunnable, kind selects the action and target and argument are cast to the types each
 * case expects.
 */
public final class ActionRunnable implements Runnable{
  // Selects which action run() performs.
  public final int kind;

  public final Object target;

  public final Object argument;

  public ActionRunnable(int kind, Object target, Object argument) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  /**
   * The client is stored in argument and the listener or other object in target, matching how
   * cases 0 and 1 read them.
   */
  public ActionRunnable(com.android.billingclient.api.a_2 client, Object target, int kind) {
    this.kind = kind;
    this.argument = client;
    this.target = target;
  }

  @Override
  public final void run() {
    int i = this.kind;
    // Stays true unless the default case finds a different interceptor already installed.
    boolean canSet = true;
    switch (i) {
      case 0:
        com.android.billingclient.api.a_2 historyClient = (com.android.billingclient.api.a_2) this.argument;
        PurchaseHistoryResponseListener purchaseHistoryResponseListener = (PurchaseHistoryResponseListener) this.target;

        historyClient.f.log(AdLog.create(24, 11, com.android.billingclient.api.g.m));
        // The history list passed is always null, so the listener must accept a null list with
        // this result.
        purchaseHistoryResponseListener.onPurchaseHistoryResponse(com.android.billingclient.api.g.m, null);
        return;
      case 1:
        com.android.billingclient.api.a_2 purchasesClient = (com.android.billingclient.api.a_2) this.argument;
        PurchasesResponseListener purchasesResponseListener = (PurchasesResponseListener) this.target;
        purchasesClient.f.log(AdLog.create(24, 9, com.android.billingclient.api.g.m));
        u1_2 purchases = zzu.d;
        purchasesResponseListener.onPurchasesResponse(com.android.billingclient.api.g.m, com.google.android.gms.internal.play_billing.b_2.g);
        return;
      case 2:
        zzt.zzi();
        zzm.zza(((zzbql) this.target).a, (AdOverlayInfoParcel) this.argument, true);
        return;
      case 3:
        // Setting and notifying both happen under the reference's monitor, so a thread waiting on
        // it wakes only after the value is stored. The finally still notifies if computing the
        // value throws, so the waiter is not left blocked.
        synchronized ((AtomicReference) this.argument) {
          try {
            ((AtomicReference) this.argument).set(((zzii) this.target).a.g.l(((zzii) this.target).a.n().h(), zzeg.K));
          } finally {
            ((AtomicReference) this.argument).notify();
          }
        }
        return;
      case 4:
        zzjx serviceClient = ((AppMeasurementDynamiteService) this.target).c.t();
        zzcf callback = (zzcf) this.argument;
        serviceClient.b();
        serviceClient.d();
        zzq appInfo = serviceClient.l(false);
        // The app info is built here with l(false) and captured in the ServiceCallRunnable of kind
        // 3 before it is handed to p().
        serviceClient.p(new ServiceCallRunnable(serviceClient, appInfo, callback, 3));
        return;
      case 5:
        Object appData = this.argument;
        zzjx resetClient = (zzjx) this.target;
        zzej remoteService = resetClient.d;
        // When not connected, the reset is only logged and o() does not run. When connected, o()
        // runs even after a RemoteException.
        if (remoteService == null) {
          zzgd scion = resetClient.a;
          zzet logger = scion.i;
          zzgd.h(logger);
          logger.f.a("Failed to reset data on the service: not connected to service");
        } else {
          try {
            Preconditions.j((zzq) appData);
            remoteService.C0((zzq) appData);
          } catch (RemoteException e) {
            zzgd errorScion = resetClient.a;
            zzet errorLogger = errorScion.i;
            zzgd.h(errorLogger);
            errorLogger.f.b(e, "Failed to reset data on the service: remote exception");
          }
          resetClient.o();
        }
        return;
      case 6:
        // The whole hand-over holds the zzjw monitor, and c is cleared first. The passed service
        // is stored only when e.i() is false; otherwise it is ignored.
        synchronized ((zzjw) this.target) {
          ((zzjw) this.target).c = false;
          if (!((zzjw) this.target).e.i()) {
            zzet connectLogger = ((zzjw) this.target).e.a.i;
            zzgd.h(connectLogger);
            connectLogger.m.a("Connected to remote service");
            zzjx connectedClient = ((zzjw) this.target).e;
            zzej connectedService = (zzej) this.argument;
            connectedClient.b();
            Preconditions.j(connectedService);
            // The service must be non-null before it is stored in d; o() and then n() run only
            // after it is stored.
            connectedClient.d = connectedService;
            connectedClient.o();
            connectedClient.n();
          }
        }
        return;
      default:
        zzii eventManager = ((AppMeasurementDynamiteService) this.target).c.p;
        zzgd.g(eventManager);
        EventInterceptorAdapter interceptor = (EventInterceptorAdapter) this.argument;
        eventManager.b();
        eventManager.d();
        // A null interceptor always clears the current one. A non-null one is stored if none is
        // set or it is the same instance; otherwise Preconditions.m receives false with the
        // "already set" message.
        if (interceptor != null) {
          zzhd current = eventManager.d;
          if (interceptor != current) {
            if (current != null) {
              canSet = false;
            }
            Preconditions.m(canSet, "EventInterceptor already set.");
          }
        }
        eventManager.d = interceptor;
        return;
    }
  }
}

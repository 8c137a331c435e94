package app.tasks;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.internal.measurement.zzqo;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzeg;
import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzkn;
import com.google.android.gms.measurement.internal.zzln;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.AdLog;

/**
 * Runs one of several callbacks chosen by kind. Which field holds which object depends on the
 * constructor used, so kind must match it.
 */
public final class ListenerRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ListenerRunnable(com.android.billingclient.api.a_2 billingClient, Object listener, int kind) {
        this.kind = kind;
        this.target = billingClient;
        this.payload = listener;
    }

    /**
     * This constructor stores owner in payload and callback in target, the reverse of the other
     * one. Kind 2 and the default branch rely on that order.
     */
    public ListenerRunnable(zzii owner, Object callback, int kind) {
        this.kind = kind;
        this.payload = owner;
        this.target = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.android.billingclient.api.c_2 billingResult = com.android.billingclient.api.g.m;
                com.android.billingclient.api.a_2 billingClient = (com.android.billingclient.api.a_2) target;
                com.apphud.sdk.internal.a_2 listener = (com.apphud.sdk.internal.a_2) payload;
                (billingClient).f.c(AdLog.buildEvent(24, 3, billingResult));
                listener.a(billingResult);
                return;
            case 1:
                final com.android.billingclient.api.a_2 billingClient2 = (com.android.billingclient.api.a_2) target;
                final com.android.billingclient.api.c_2 billingResult2 = (com.android.billingclient.api.c_2) payload;
                // With no listener set, the result is dropped after a log line and nobody is
                // notified.
                if (billingClient2.d.b.a != null) {
                    billingClient2.d.b.a.onPurchasesUpdated(billingResult2, null);
                } else {
                    billingClient2.d.getClass();
                    int i = BroadcastManagerConfig.mode;
                    billingClient2.d.b.getClass();
                    zzb.e("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                }
                return;
            case 2:
                zzii owner = (zzii) payload;
                zzkn component = owner.a.k;
                zzgd.g(component);
                ((zzqp) zzqo.d.c.zza()).zza();
                Long sessionId = null;
                // The session id stays null unless the g.l check passes, analytics storage consent
                // is granted, n(now) is false and the stored value is nonzero. A stored 0 means no
                // session.
                if (component.a.g.l(null, zzeg.o0)) {
                    p6.w_2 preferences = component.a.h;
                    zzgd.f(preferences);
                    if (!preferences.i().f(zzah.ANALYTICS_STORAGE)) {
                        zzet log = component.a.i;
                        zzgd.h(log);
                        log.k.a("Analytics storage consent denied; will not get session id");
                    } else {
                        p6.w_2 preferences2 = component.a.h;
                        zzgd.f(preferences2);
                        component.a.n.getClass();
                        if (!preferences2.n(System.currentTimeMillis())) {
                            p6.w_2 preferences3 = component.a.h;
                            zzgd.f(preferences3);
                            if (preferences3.o.a() != 0) {
                                p6.w_2 preferences4 = component.a.h;
                                zzgd.f(preferences4);
                                sessionId = Long.valueOf(preferences4.o.a());
                            }
                        }
                    }
                } else {
                    zzet log = component.a.i;
                    zzgd.h(log);
                    log.k.a("getSessionId has been disabled.");
                }
                Object callback = target;
                // A found id goes through utils.E. Otherwise the callback gets null, and a
                // RemoteException from it is only logged.
                if (sessionId != null) {
                    zzln utils = owner.a.l;
                    zzgd.f(utils);
                    utils.E((zzcf) callback, sessionId);
                    return;
                }
                try {
                    ((zzcf) callback).J1(null);
                } catch (RemoteException e) {
                    zzet log = owner.a.i;
                    zzgd.h(log);
                    log.f.b(e, "getSessionId failed with exception");
                }
                return;
            default:
                // notify() needs the monitor of the reference, so both steps run inside this
                // block. The finally wakes a waiting thread even if the lookup throws.
                synchronized ((AtomicReference) target) {
                    try {
                        AtomicReference reference = (AtomicReference) target;
                        zzii source = (zzii) payload;
                        reference.set(source.a.g.e(source.a.n().h(), zzeg.O));
                    } finally {
                        ((AtomicReference) target).notify();
                    }
                    return;
                }
        }
    }
}

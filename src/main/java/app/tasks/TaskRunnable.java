package app.tasks;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzbr;
import com.google.android.gms.measurement.internal.zzej;
import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzfk;
import com.google.android.gms.measurement.internal.zzfl;
import com.google.android.gms.measurement.internal.zzga;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzjx;
import com.google.android.gms.measurement.internal.zzq;

import unnamed.AdLog;

/**
 * Runs one of several unrelated tasks chosen by kind. The three Object fields are cast to the
 * types that case expects, so a mismatched construction fails with ClassCastException only when
 * run() executes.
 */
public final class TaskRunnable implements Runnable {
// Selects which task run() performs.
public final int kind;
public final Object target;
public final Object argument;
public final Object owner;

public TaskRunnable(Object owner, Object target, Object argument, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.target = target;
    this.argument = argument;
}

/**
 * Always kind 0. The consume params go into owner and the listener into argument, which is how
 * case 0 casts them back.
 */
public TaskRunnable(com.android.billingclient.api.a_2 client, com.apphud.sdk.internal.b_2 listener, ConsumeParams consumeParams) {
    this.kind = 0;
    this.target = client;
    this.argument = listener;
    this.owner = consumeParams;
}

@Override
public final void run() {
    Object argument = this.argument;
    Object owner = this.owner;
    Object target = this.target;
    switch (this.kind) {
        case 0:
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) target;
            com.apphud.sdk.internal.b_2 listener = (com.apphud.sdk.internal.b_2) argument;
            ConsumeParams consumeParams = (ConsumeParams) owner;
            // Case 0 calls no service: it logs the fixed g.m result, then reports that same result
            // with the purchase token to the listener.
            client.f.log(AdLog.create(24, 4, com.android.billingclient.api.g.m));
            listener.b(com.android.billingclient.api.g.m, consumeParams.purchaseToken);
            return;
        case 1:
            zzfk request = (zzfk) owner;
            zzfl referrer = request.d;
            zzbr referrerService = (zzbr) target;
            zzgd scion = referrer.a;
            zzga worker = scion.j;
            zzet logger = scion.i;
            zzgd.h(worker);
            worker.b();
            Bundle bundle = new Bundle();
            bundle.putString("package_name", request.c);
            // A null reply and a thrown exception are both only logged; neither ends case 1 early.
            try {
                if (referrerService.M1(bundle) == null) {
                    zzgd.h(logger);
                    logger.f.a("Install Referrer Service returned a null response");
                }
            } catch (Exception e) {
                zzgd.h(logger);
                logger.f.b(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
            }
            zzgd.h(worker);
            worker.b();
            // Case 1 always ends by throwing, whatever the referrer service returned.
            throw new IllegalStateException("Unexpected call on client side");
        default:
            zzjx serviceClient = (zzjx) owner;
            zzej remoteService = serviceClient.d;
            zzgd serviceScion = serviceClient.a;
            // Without a connected service the parameters are logged as failed and dropped; nothing
            // here retries them.
            if (remoteService == null) {
                zzet missingServiceLogger = serviceScion.i;
                zzgd.h(missingServiceLogger);
                missingServiceLogger.f.a("Failed to send default event parameters to service");
                return;
            }
            try {
                Preconditions.j((zzq) target);
                remoteService.m1((Bundle) argument, (zzq) target);
                return;
            } catch (RemoteException e2) {
                zzet remoteErrorLogger = serviceScion.i;
                zzgd.h(remoteErrorLogger);
                remoteErrorLogger.f.b(e2, "Failed to send default event parameters to service");
                return;
            }
    }
}
}

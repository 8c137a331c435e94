/*
 * Acknowledges a purchase through the billing service by sending the app's package name, the
 * purchase token and a bundle carrying the library version string, then reports the outcome to the
 * listener. If the service call throws, it logs the error, records an AdLog event built from 28, 3
 * and g.l, and hands g.l to the listener. Otherwise the response bundle's code and debug message
 * become a c_2 result. call returns null on both paths, so the outcome arrives only through the
 * listener.
 */
package app.tasks;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zze;

import java.util.concurrent.Callable;

import unnamed.AdLog;

public final class AcknowledgePurchaseCallable implements Callable {
    public final com.android.billingclient.api.a_2 client;
    public final AcknowledgeParams params;
    public final com.apphud.sdk.internal.a_2 listener;


    public AcknowledgePurchaseCallable(com.android.billingclient.api.a_2 client, AcknowledgeParams params,
                                com.apphud.sdk.internal.a_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        Bundle response;
        try {
            zze service = client.g_3;
            String packageName = client.e.getPackageName();
            String purchaseToken = params.purchaseToken;
            String libraryVersion = client.b;
            Bundle bundle = new Bundle();
            bundle.putString("playBillingLibraryVersion", libraryVersion);
            response = service.G(packageName, purchaseToken, bundle);
        } catch (Exception e) {
            zzb.f("BillingClient", "Error acknowledge purchase!", e);
            client.f.c(AdLog.buildEvent(28, 3, com.android.billingclient.api.g.l));
            listener.a(com.android.billingclient.api.g.l);
            return null;
        }
        // This point is reached only when the service call returned without throwing.
        int responseCode = zzb.a(response, "BillingClient");
        String debugMessage = zzb.c(response, "BillingClient");
        com.android.billingclient.api.c_2 result = new com.android.billingclient.api.c_2();
        result.a = responseCode;
        result.b = debugMessage;
        listener.a(result);
        return null;
    }
}

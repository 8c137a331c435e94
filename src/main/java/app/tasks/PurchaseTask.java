/*
 * Runs one blocking billing-service job chosen by kind and reports the outcome through the
 * listener, returning null whenever it completes. Kind 0 pages through purchase history, repeating
 * the remote a2 call with each page's continuation token and appending parsed records to one list
 * until no token comes back or a step fails. Any other kind consumes the token in a ConsumeParams.
 * argument and listener are cast by kind, so the caller must pair a String with a
 * PurchaseHistoryResponseListener for 0, and a ConsumeParams with a b_2 listener otherwise.
 */
package app.tasks;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zze;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONException;

import unnamed.AdLog;

public final class PurchaseTask implements Callable {
    public final com.android.billingclient.api.a_2 client;
    public final Object argument;
    public final Object listener;
    /**
     * 0 selects the purchase-history query; every other value selects the consume path.
     */
    public final int kind;

    public PurchaseTask(com.android.billingclient.api.a_2 client, Object argument, Object listener, int kind) {
        this.kind = kind;
        this.client = client;
        this.argument = argument;
        this.listener = listener;
    }


    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                String productType = (String) argument;
                zzb.d("BillingClient", "Querying purchase history, item type: " + productType);
                ArrayList records = new ArrayList();
                boolean enablePendingPurchases = client.l;

                String playBillingLibraryVersion = client.b;
                // Built once and passed unchanged with every page request; only the continuation
                // token differs between pages.
                final Bundle bundle = new Bundle();
                bundle.putString("playBillingLibraryVersion", playBillingLibraryVersion);
                if (enablePendingPurchases) {
                    bundle.putBoolean("enablePendingPurchases", true);
                }
                // The first page is requested without a continuation token.
                String continuationToken = null;
                PurchaseHistoryResult result;
                while (true) {
                    // k is checked at the top of every pass, so a false value on the first pass
                    // reports g.o with null records before any remote call.
                    if (!client.k) {
                        zzb.e("BillingClient", "getPurchaseHistory is not supported on current device");
                        result = new PurchaseHistoryResult(g.o, null);
                        break;
                    }
                    Bundle purchaseHistory;
                    try {
                        purchaseHistory = client.g_3.a2(
                                client.e.getPackageName(), productType, continuationToken, bundle);
                    } catch (RemoteException e) {
                        zzb.f(
                                "BillingClient",
                                "Got exception trying to get purchase history, try to reconnect",
                                e);
                        client.f.c(AdLog.buildEvent(59, 11, g.l));
                        result = new PurchaseHistoryResult(g.l, null);
                        break;
                    }
                    // Any billingResult other than g.k ends the loop, reports an event with the
                    // response's reasonCode, and likewise drops records from earlier pages.
                    BillingResponse response = h_2.a(purchaseHistory, "getPurchaseHistory()");
                    // Handle error response codes.
                    if (response.billingResult != g.k) {
                        client.f.c(AdLog.buildEvent(response.reasonCode, 11, response.billingResult));
                        result = new PurchaseHistoryResult(response.billingResult, null);
                        break;
                    }
                    // The three lists are read together by index up to purchaseDataList.size(), so
                    // a page must carry all three keys with at least that many entries; e.g. 3
                    // purchase data strings need 3 signatures and 3 skus.
                    ArrayList<String> skus =
                            purchaseHistory.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseDataList =
                            purchaseHistory.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList =
                            purchaseHistory.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    // Set by any record on this page whose b() is empty; such records are still
                    // kept, and the flag yields one event per page, not one per record.
                    boolean isEmptyToken = false;
                    for (int i = 0; i < purchaseDataList.size(); i++) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        zzb.d(
                                "BillingClient",
                                "Purchase record found for sku : " + skus.get(i));
                        PurchaseHistoryRecord purchaseHistoryRecord;
                        try {
                            // A JSONException calls the listener directly and returns, skipping
                            // the delivery after the loop, so the caller still gets one callback,
                            // with g.j and null.
                            purchaseHistoryRecord = new PurchaseHistoryRecord(purchaseData, signature);
                        } catch (JSONException e) {
                            zzb.f("BillingClient", "Got an exception trying to decode the purchase!", e);
                            client.f.c(AdLog.buildEvent(51, 11, g.j));
                            PurchaseHistoryResult failure = new PurchaseHistoryResult(g.j, null);
                            ((PurchaseHistoryResponseListener) listener).onPurchaseHistoryResponse(
                                    failure.billingResult, failure.records);
                            return null;
                        }
                        if (TextUtils.isEmpty(purchaseHistoryRecord.b())) {
                            zzb.e("BillingClient", "BUG: empty/null token!");
                            isEmptyToken = true;
                        }

                        records.add(purchaseHistoryRecord);
                    }
                    if (isEmptyToken) {
                        client.f.c(AdLog.buildEvent(26, 11, g.j));
                    }

                    // getString gives null for an absent key and TextUtils.isEmpty treats null as
                    // empty, ending the loop with g.k and all records; e.g. a page of 2 records
                    // with a token, then a page of 1 without, delivers 3.
                    continuationToken = purchaseHistory.getString("INAPP_CONTINUATION_TOKEN");
                    zzb.d("BillingClient", "Continuation token: " + continuationToken);
                    if (TextUtils.isEmpty(continuationToken)) {
                        result = new PurchaseHistoryResult(g.k, records);
                        break;
                    }
                }
                ((PurchaseHistoryResponseListener) listener).onPurchaseHistoryResponse(
                        result.billingResult, result.records);
                return null;
            default:
                // These casts sit outside the try, so a mismatched argument or listener throws
                // ClassCastException out of call() instead of reaching the catch.
                final ConsumeParams consumeParams = (ConsumeParams) argument;
                final com.apphud.sdk.internal.b_2 consumeResponseListener = (com.apphud.sdk.internal.b_2) listener;
                final String purchaseToken = consumeParams.purchaseToken;
                try {
                    zzb.d("BillingClient", "Consuming purchase with token: " + purchaseToken);
                    final int responseCode;
                    final String debugMessage;
                    // With l set, the token goes through X0 with a bundle and the reply carries
                    // both code and message; otherwise z returns only an int code and the message
                    // stays empty.
                    if (client.l) {
                        zze service = client.g_3;
                        String packageName = client.e.getPackageName();
                        boolean pendingPurchasesEnabled = client.l;
                        String libraryVersion = client.b;
                        Bundle consumeBundle = new Bundle();
                        if (pendingPurchasesEnabled) {
                            consumeBundle.putString("playBillingLibraryVersion", libraryVersion);
                        }
                        final Bundle response = service.X0(packageName, purchaseToken, consumeBundle);
                        // Bundle.getInt yields 0 when RESPONSE_CODE is absent, and 0 is what the
                        // check below takes as success.
                        responseCode = response.getInt("RESPONSE_CODE");
                        debugMessage = zzb.c(response, "BillingClient");
                    } else {
                        responseCode = client.g_3.z(client.e.getPackageName(), purchaseToken);
                        debugMessage = "";
                    }
                    final c_2 billingResult = new c_2();
                    billingResult.a = responseCode;
                    billingResult.b = debugMessage;
                    // Both branches hand the same result and token to the listener; only a nonzero
                    // code also reports an event built from this result.
                    if (responseCode == 0) {
                        zzb.d("BillingClient", "Successfully consumed purchase.");
                        consumeResponseListener.b(billingResult, purchaseToken);
                    } else {
                        zzb.e("BillingClient", "Error consuming purchase with token. Response code: " + responseCode);
                        client.f.c(AdLog.buildEvent(23, 4, billingResult));
                        consumeResponseListener.b(billingResult, purchaseToken);
                    }
                } catch (Exception e) {
                    zzb.f("BillingClient", "Error consuming purchase!", e);
                    client.f.c(AdLog.buildEvent(29, 4, g.l));
                    consumeResponseListener.b(g.l, purchaseToken);
                }
                return null;
        }
    }
}

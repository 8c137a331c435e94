// Stand-in for Play Billing's R8-renamed response checker (com.android.billingclient.api.h_2): reads a service reply
// bundle into a BillingResult and the reason code logged with a failure. Play Billing is not served.
package com.android.billingclient.api;

import android.os.Bundle;
import app.tasks.BillingResponse;
import com.google.android.gms.internal.play_billing.zzb;

public final class h_2 {
  private h_2() {}

  public static BillingResponse a(Bundle bundle, String method) {
    if (bundle == null) {
      zzb.e("BillingClient", method + " got null owned items list");
      return new BillingResponse(g.j, 54);
    }
    int code = zzb.a(bundle, "BillingClient");
    if (code != 0) {
      zzb.e("BillingClient", method + " failed. Response code: " + code);
      c_2 result = new c_2();
      result.a = code;
      result.b = zzb.c(bundle, "BillingClient");
      return new BillingResponse(result, 23);
    }
    if (!bundle.containsKey("INAPP_PURCHASE_ITEM_LIST") || !bundle.containsKey("INAPP_PURCHASE_DATA_LIST")
        || !bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
      zzb.e("BillingClient", "Bundle returned from " + method + " doesn't contain required fields.");
      return new BillingResponse(g.j, 55);
    }
    if (bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST") == null
        || bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST") == null
        || bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST") == null) {
      zzb.e("BillingClient", "Bundle returned from " + method + " contains null SKUs list.");
      return new BillingResponse(g.j, 56);
    }
    return new BillingResponse(g.k, 1);
  }
}

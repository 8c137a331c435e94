// Stand-in for Play Billing's PurchaseHistoryRecord (com.android.billingclient.api), as app/tasks uses it:
// built from the purchase JSON and its signature; b() is the R8-renamed purchase-token getter.
// Play Billing is not served.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseHistoryRecord {
  private final String originalJson;
  private final String signature;
  private final JSONObject parsedJson;

  public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
    this.originalJson = jsonPurchaseInfo;
    this.signature = signature;
    this.parsedJson = new JSONObject(jsonPurchaseInfo);
  }

  /** The purchase token ("token", else "purchaseToken"). */
  public String b() {
    return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
  }
}

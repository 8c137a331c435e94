// Stand-in for Apphud's R8-renamed consume listener (com.apphud.sdk.internal.b_2), told the BillingResult and the
// token of a consume call. Apphud is not served.
package com.apphud.sdk.internal;

import com.android.billingclient.api.c_2;

public interface b_2 {
  void b(c_2 billingResult, String purchaseToken);
}

// Stand-in for Apphud's R8-renamed acknowledge listener (com.apphud.sdk.internal.a_2), told the BillingResult of an
// acknowledge call. Apphud is not served.
package com.apphud.sdk.internal;

import com.android.billingclient.api.c_2;

public interface a_2 {
  void a(c_2 billingResult);
}

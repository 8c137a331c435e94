// Stand-in for Play Billing's R8-renamed table of fixed BillingResults (com.android.billingclient.api.g).
// Play Billing is not served.
package com.android.billingclient.api;

public final class g {
  private g() {}

  /** ERROR (6). */
  public static final c_2 j = result(6, "An internal error occurred.");
  /** OK (0). */
  public static final c_2 k = result(0, "");
  /** SERVICE_DISCONNECTED (-1). */
  public static final c_2 l = result(-1, "Service connection is disconnected.");
  /** FEATURE_NOT_SUPPORTED (-2). */
  public static final c_2 o = result(-2, "Client does not support get purchase history.");

  private static c_2 result(int code, String message) {
    c_2 r = new c_2();
    r.a = code;
    r.b = message;
    return r;
  }
}

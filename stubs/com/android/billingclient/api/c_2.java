// Stand-in for Play Billing's R8-renamed BillingResult (com.android.billingclient.api.c_2): a = the response code,
// b = the debug message. Play Billing is not served.
package com.android.billingclient.api;

public final class c_2 {
  public int a;
  public String b = "";

  public c_2() {}
}

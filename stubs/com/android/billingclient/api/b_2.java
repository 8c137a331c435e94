// Stand-in for Play Billing's R8-renamed BillingFlowParams (com.android.billingclient.api.b_2), only passed around
// by app/tasks. Play Billing is not served.
package com.android.billingclient.api;

public final class b_2 {
  public b_2() {}
}

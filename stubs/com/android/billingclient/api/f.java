// Stand-in for Play Billing's R8-renamed QueryPurchaseHistoryParams (com.android.billingclient.api.f), only passed
// around by app/tasks. Play Billing is not served.
package com.android.billingclient.api;

public final class f {
  public f() {}
}

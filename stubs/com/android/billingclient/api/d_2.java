// Stand-in for Play Billing's R8-renamed ProductDetails of the billing internals (com.android.billingclient.api.d_2),
// only named as a list element type by app/tasks. Play Billing is not served.
package com.android.billingclient.api;

public final class d_2 {
  public d_2() {}
}

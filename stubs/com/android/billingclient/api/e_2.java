// Stand-in for Play Billing's R8-renamed QueryProductDetailsParams (com.android.billingclient.api.e_2), only passed
// around by app/tasks. Play Billing is not served.
package com.android.billingclient.api;

public final class e_2 {
  public e_2() {}
}

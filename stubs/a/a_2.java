// Stand-in for Play Billing's R8-renamed pending-purchases parameters (a.a_2), which BillingClient.Builder needs
// before it builds a client. Play Billing is not served.
package a;

public final class a_2 {
  public a_2() {}
}

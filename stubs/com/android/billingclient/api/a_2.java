// Stand-in for Play Billing's R8-renamed BillingClientImpl (com.android.billingclient.api.a_2), with the fields the
// app/tasks internals read: e = application context, b = library version, g_3 = the billing service (null until
// a service connects, which never happens here), k = purchase history supported, l = extra-params calls supported,
// f = the failure log. Play Billing is not served.
package com.android.billingclient.api;

import android.content.Context;
import app.tasks.PurchasesUpdatedListener;
import com.google.android.gms.internal.play_billing.zze;
import java.util.ArrayList;
import java.util.List;
import unnamed.AdLog;

public class a_2 {
  public final Context e;
  public final String b = "6.0.1";
  public final FailureLog f = new FailureLog();
  public final PurchasesUpdatedListener d;
  public volatile zze g_3;
  public boolean k;
  public boolean l;

  public a_2(Context context, PurchasesUpdatedListener listener) {
    this.e = context.getApplicationContext();
    this.d = listener;
  }

  public a_2(Context context) {
    this(context, null);
  }

  /** The billing failures logged by this client, oldest first. */
  public static final class FailureLog {
    public final List<AdLog.BillingEvent> events = new ArrayList<>();

    public synchronized void c(AdLog.BillingEvent event) {
      events.add(event);
    }
  }
}

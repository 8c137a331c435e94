// Stand-in for Play Billing's R8-renamed service interface com.google.android.gms.internal.play_billing.zze
// (IInAppBillingService). Play Billing is not served; no such service connects here.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
  /** getPurchaseHistory: one page of the history of {@code type}, after {@code continuationToken}. */
  Bundle a2(String packageName, String type, String continuationToken, Bundle extraParams) throws RemoteException;

  /** consumePurchase with extra parameters. */
  Bundle X0(String packageName, String purchaseToken, Bundle extraParams) throws RemoteException;

  /** consumePurchase: the response code. */
  int z(String packageName, String purchaseToken) throws RemoteException;

  /** acknowledgePurchase. */
  Bundle G(String packageName, String purchaseToken, Bundle extraParams) throws RemoteException;

  /** getBuyIntentExtraParams. */
  Bundle f1(int apiVersion, String packageName, String sku, String type, Bundle extraParams) throws RemoteException;

  /** getPurchases: one page of the owned items of {@code type}. */
  Bundle s2(String packageName, String type, String continuationToken) throws RemoteException;
}

/*
 * Callback declared to receive a result object together with a non-null list of Purchase.
 */
package app.tasks;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface PurchasesResponseListener {

    void onPurchasesResponse(@NonNull c_2 billingResult, @NonNull List<Purchase> purchases);
}

package app.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

/**
 * Purchases may be null: a result can come without a purchase list.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(@NonNull c_2 billingResult, @Nullable List<Purchase> purchases);
}

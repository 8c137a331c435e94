package app.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.c_2;

import java.util.ArrayList;

/**
 * Deprecated, but queryPurchaseHistoryAsync still takes it.
 */
@Deprecated
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(@NonNull c_2 billingResult, @Nullable ArrayList skuDetailsList);
}

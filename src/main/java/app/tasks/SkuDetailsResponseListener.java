/*
 * Callback taking a result object and a raw, possibly null ArrayList whose element type is
 * undeclared.
 */
package app.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.c_2;

import java.util.ArrayList;

/**
 * Deprecated, replaced by ProductDetailsResponseListener.
 */
@Deprecated
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(@NonNull c_2 billingResult, @Nullable ArrayList skuDetailsList);
}

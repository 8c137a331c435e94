/*
 * Callback for queryProductDetailsAsync, receiving a result object and a non-null list of d_2
 * entries.
 */
package app.tasks;

import androidx.annotation.NonNull;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface ProductDetailsResponseListener {
    public void onProductDetailsResponse(@NonNull c_2 billingResult,
                                         @NonNull List<d_2> productDetailsList);
}

/*
 * Callback pair for a billing connection: setup finished with a result, or the service
 * disconnected.
 */
package app.tasks;

import androidx.annotation.NonNull;

import com.android.billingclient.api.c_2;

public interface BillingClientStateListener {

    void onBillingSetupFinished(@NonNull c_2 billingResult);


    void onBillingServiceDisconnected();
}

package app.tasks;

import com.android.billingclient.api.c_2;

/**
 * A service reply read into a billing result, with the reason code logged when it is a failure.
 */
public final class BillingResponse {
    public final c_2 billingResult;
    /**
     * Both values are fixed at construction and stored as given.
     */
    public final int reasonCode;

    public BillingResponse(c_2 billingResult, int reasonCode) {
        this.billingResult = billingResult;
        this.reasonCode = reasonCode;
    }
}

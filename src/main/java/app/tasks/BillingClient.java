/*
 * Declares the billing client contract. Connection lifecycle runs through startConnection, which
 * reports through BillingClientStateListener, plus isReady and endConnection. Queries answer
 * through listener callbacks, and launchBillingFlow returns a result directly; it is annotated for
 * the UI thread while every other method is annotated @AnyThread. The nested Builder collects a
 * Context, a purchases listener and a pending-purchases value, then build() checks them and
 * constructs com.android.billingclient.api.a_2 with the context and listener.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f;

public abstract class BillingClient {

    @UiThread
    @NonNull
    public abstract c_2 launchBillingFlow(@NonNull Activity activity, @NonNull b_2 params);

    @AnyThread
    public abstract void endConnection();

    /**
     * The history answer arrives only through the listener, whose record list is declared
     * nullable.
     */
    @Deprecated
    @AnyThread
    public abstract void queryPurchaseHistoryAsync(@NonNull f params,
            @NonNull PurchaseHistoryResponseListener listener);

    @AnyThread
    public abstract void startConnection(@NonNull BillingClientStateListener listener);

    @AnyThread
    public abstract void queryProductDetailsAsync(@NonNull e_2 params,
                                                  @NonNull ProductDetailsResponseListener listener);

    @AnyThread
    public abstract boolean isReady();

    @AnyThread
    public static final class Builder {
        public final Context context;
        /**
         * Both fields are assigned directly by the caller before build(); volatile makes a write
         * from one thread visible to a build() running on another.
         */
        public volatile a.a_2 pendingPurchases;
        public volatile PurchasesUpdatedListener purchasesUpdatedListener;
        public Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public final a_2 build() {
            // Checks run in this order and the first missing value throws
            // IllegalArgumentException; for example, a Builder given a context and listener but no
            // pendingPurchases fails with the pending-purchases message.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (purchasesUpdatedListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchases == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            if (purchasesUpdatedListener != null) {
                return new com.android.billingclient.api.a_2(context, purchasesUpdatedListener);
            } else {
                return new com.android.billingclient.api.a_2(context);
            }
        }
    }
}

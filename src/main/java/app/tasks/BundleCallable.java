/*
 * Wraps one remote f1 call on client.g_3 so it can run later, for example on an executor. It
 * passes the API version, the package name from client.e, the product type, the sku and the extra
 * bundle, and returns the reply as a plain Object.
 */
package app.tasks;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class BundleCallable implements Callable {
    public final Bundle extraParams;
    public final int apiVersion;
    public final com.android.billingclient.api.a_2 client;
    public final String productType;
    public final String sku;

    public BundleCallable(com.android.billingclient.api.a_2 client, int apiVersion, String productType, String sku,
            com.android.billingclient.api.b_2 params, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productType = productType;
        this.sku = sku;
        this.extraParams = extraParams;
    }

    @Override
    public final Object call() throws RemoteException {
        // A RemoteException propagates to whoever runs this; through an executor's Future it
        // surfaces from get() as an ExecutionException.
        return this.client.g_3.f1(this.apiVersion, this.client.e.getPackageName(), this.productType, this.sku, this.extraParams);
    }
}

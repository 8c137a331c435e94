/*
 * Wraps one remote s2 call on client.g_3 for later execution, passing the package name from
 * client.e, the product type and a continuation token. A RemoteException passes to whoever runs
 * it.
 */
package app.tasks;

import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
    public final String continuationToken;
    public final com.android.billingclient.api.a_2 client;
    public final String productType;

    public ServiceCallable(com.android.billingclient.api.a_2 client, String productType, String continuationToken) {
        this.client = client;
        this.productType = productType;
        this.continuationToken = continuationToken;
    }


    @Override
    public final Object call() throws RemoteException {
        // The package name is read when call() runs, not when the callable is built.
        return this.client.g_3.s2(this.client.e.getPackageName(), this.productType, this.continuationToken);
    }
}

/*
 * Location API call that hands a LocationCallback to the zzda client. It builds a listener key
 * from the callback under the tag "LocationCallback" and calls g with that key, the flag true and
 * the TaskCompletionSource from zzau.a(this).
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.internal.location.zzau;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationCallback;

public final class LocationCallbackRegistration extends LocationApiMethod {

    public final LocationCallback callback;


    public LocationCallbackRegistration(GoogleApiClient client, LocationCallback callback) {
        super(client);
        this.callback = callback;
    }

    @Override
    public final void doExecute(Api.Client client) throws RemoteException {
        zzda impl = (zzda) client;
        // The key is made from this callback object and tag on every run, rather than stored.
        final ListenerHolder.ListenerKey key = ListenerHolders.createListenerKey(callback, "LocationCallback");
        impl.g(key, true, zzau.a(this));
    }
}

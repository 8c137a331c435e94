/*
 * Location API call that removes a LocationListener's registration from the zzda client and then
 * calls the service. It rebuilds the listener key from the listener with the tag
 * "LocationListener", takes the matching ListenerRegistration out of impl.e and clears its
 * ListenerHolder. It then sends one of two requests, chosen by impl.i(zzm.e).
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.internal.location.zzau;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.internal.location.zzdb;
import com.google.android.gms.internal.location.zzdf;
import com.google.android.gms.internal.location.zzo;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.zzm;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveLocationListenerOperation extends LocationApiMethod {
    public final LocationListener listener;

    public RemoveLocationListenerOperation(GoogleApiClient client, LocationListener listener) {
        super(client);
        this.listener = listener;
    }

    @Override
    public final void doExecute(Api.Client client) throws RemoteException {
        final zzda impl = (zzda) client;
        final ListenerHolder.ListenerKey key = ListenerHolders.createListenerKey(listener, "LocationListener");
        final TaskCompletionSource completionSource = zzau.a(this);
        // All the work runs while holding impl.e's lock, so the lookup, removal and service
        // request happen as one step for any other code locking the same object.
        synchronized (impl.e) {
            ListenerRegistration registration = (ListenerRegistration) impl.e.remove(key);
            // With no stored registration for this key, the task completes with false and no
            // service call is made.
            if (registration == null) {
                completionSource.setResult(Boolean.FALSE);
            } else {
                ListenerHolder holder = registration.holderSupplier.zza();
                // The holder is cleared before the service call, so notifiers posted to it
                // afterwards no longer reach the listener.
                holder.clear();
                // On a successful status both branches complete the task with true, and on any
                // other status with an ApiException. They differ only in the request type and the
                // callback passed.
                if (impl.i(zzm.e)) {
                    zzo service = (zzo) impl.getService();
                    zzdb request = new zzdb(1, null, registration, null, null, null);
                    BooleanStatusCallback callback = new BooleanStatusCallback(true, completionSource);
                    service.v2(request, callback);
                } else {
                    zzo service = (zzo) impl.getService();
                    ResultTaskCallback callback = new ResultTaskCallback(true, completionSource);
                    service.C1(new zzdf(2, null, registration, null, null, callback, null));
                }
            }
        }
    }
}

/*
 * Location API call that wraps a ListenerHolder in a fresh ListenerHolderRef and sends it with a
 * LocationRequest to l on the zzda client. It is built the same way as
 * RequestLocationUpdatesOperation, but calls l instead of k.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzau;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RequestLocationUpdatesWithHolder extends LocationApiMethod {
    public final LocationRequest request;
    public final ListenerHolder holder;

    public RequestLocationUpdatesWithHolder(GoogleApiClient client, ListenerHolder holder, LocationRequest request) {
        super(client);
        this.holder = holder;
        this.request = request;
    }

    @Override
    public final void doExecute(Api.Client client) throws RemoteException {
        zzda impl = (zzda) client;
        final ListenerHolderRef transport = new ListenerHolderRef(holder);
        // The source from zzau.a(this) goes along as the third argument of l.
        TaskCompletionSource completionSource = zzau.a(this);
        impl.l(transport, request, completionSource);
    }
}

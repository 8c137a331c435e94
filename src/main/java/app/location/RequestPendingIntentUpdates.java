/*
 * Location API call that sends a PendingIntent and a LocationRequest to m on the zzda client,
 * along with the TaskCompletionSource from zzau.a(this).
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.location.zzau;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RequestPendingIntentUpdates extends LocationApiMethod {
    /**
     * Both this and pendingIntent are stored at construction without checks and read only when
     * doExecute runs.
     */
    public final LocationRequest request;

    public final PendingIntent pendingIntent;

    public RequestPendingIntentUpdates(GoogleApiClient client, PendingIntent pendingIntent, LocationRequest request) {
        super(client);
        this.pendingIntent = pendingIntent;
        this.request = request;
    }

    @Override
    public final void doExecute(Api.Client client) throws RemoteException {
        zzda impl = (zzda) client;
        TaskCompletionSource completionSource = zzau.a(this);
        impl.m(pendingIntent, request, completionSource);
    }
}

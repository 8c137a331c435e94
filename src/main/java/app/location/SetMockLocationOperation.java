/*
 * Location API call that gives a Location to n on the zzda client, together with the
 * TaskCompletionSource from zzau.a(this). The location is stored at construction and read only
 * when the framework runs doExecute.
 */
package app.location;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.location.zzau;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SetMockLocationOperation extends LocationApiMethod {
    public final Location location;

    public SetMockLocationOperation(GoogleApiClient client, Location location) {
        super(client);
        this.location = location;
    }

    @Override
    public final void doExecute(Api.Client client) throws RemoteException {
        zzda impl = (zzda) client;
        TaskCompletionSource completionSource = zzau.a(this);
        impl.n(location, completionSource);
    }
}

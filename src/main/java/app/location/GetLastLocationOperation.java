/*
 * Location API call that fetches the service interface from the zzda client and calls A2 with a
 * ResultTaskCallback built on the TaskCompletionSource from zzau.a(this).
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.location.zzau;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.internal.location.zzo;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetLastLocationOperation extends LocationApiMethod {

    public GetLastLocationOperation(GoogleApiClient client) {
        super(client);
    }

    @Override
    public final void doExecute(Api.Client client) throws RemoteException {
        final zzda impl = (zzda) client;
        final TaskCompletionSource completionSource = zzau.a(this);
        ((zzo) impl.getService()).A2(new ResultTaskCallback(null, completionSource));
    }
}

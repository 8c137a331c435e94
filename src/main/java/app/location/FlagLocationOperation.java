/*
 * Location API call that sends one boolean flag to f on the zzda client, together with the
 * TaskCompletionSource returned by zzau.a(this).
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.location.zzau;
import com.google.android.gms.internal.location.zzda;

public final class FlagLocationOperation extends LocationApiMethod {
    /**
     * Fixed at construction and passed unchanged as the second argument of f.
     */
    public final boolean enabled;

    public FlagLocationOperation(GoogleApiClient client, boolean enabled) {
        super(client);
        this.enabled = enabled;
    }

    @Override
    public final void doExecute(Api.Client client) throws RemoteException {
        zzda impl = (zzda) client;
        impl.f(zzau.a(this), enabled);
    }
}

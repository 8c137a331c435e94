/*
 * Base for the location API calls here. Each subclass is an ApiMethodImpl constructed with zzbp.k
 * and implements doExecute(Api.Client). The framework's protected doExecute(AnyClient) casts its
 * client and forwards to that method, and a failure is reported as the bare Status.
 */
package app.location;

import android.os.RemoteException;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.location.zzbp;

public abstract class LocationApiMethod extends BaseImplementation.ApiMethodImpl {

    public LocationApiMethod(GoogleApiClient client) {
        super(zzbp.k, client);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Status itself implements Result, so a failed call yields its status unchanged.
        return status;
    }

    @KeepForSdk
    @Override
    public final void setResult(Object self) {
        // The cast to Result routes the call to the framework's setResult(Result) overload rather
        // than back into this method.
        setResult((Result) self);
    }

    /** Runs the call on the location client the API connected. */
    public abstract void doExecute(Api.Client client) throws RemoteException;

    @Override
    protected final void doExecute(Api.AnyClient client) throws RemoteException {
        doExecute((Api.Client) client);
    }
}

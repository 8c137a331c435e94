/*
 * Location API call that passes a PendingIntent to h on the zzda client, together with the
 * TaskCompletionSource from zzau.a(this).
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.location.zzau;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemovePendingIntentUpdates extends LocationApiMethod {
    /**
     * Held unchecked from construction until the framework runs doExecute.
     */
    public final PendingIntent pendingIntent;

    public RemovePendingIntentUpdates(GoogleApiClient client, PendingIntent pendingIntent) {
        super(client);
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void doExecute(Api.Client client) throws RemoteException {
        zzda impl = (zzda) client;
        TaskCompletionSource completionSource = zzau.a(this);
        impl.h(pendingIntent, completionSource);
    }
}

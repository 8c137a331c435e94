/*
 * zzj callback tied to a CallbackRegistration. Its u2 completes the task from the status in
 * result.c with a null value. Its zze calls the registration's zzf, which posts a
 * CallbackRemovalNotifier through the current holder.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzg;
import com.google.android.gms.internal.location.zzj;
import com.google.android.gms.location.zzr;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveUpdatesCallback extends zzj {
    public final TaskCompletionSource source;
    public final zzr remover;

    public RemoveUpdatesCallback(TaskCompletionSource source, CallbackRegistration remover) {
        super();
        this.source = source;
        this.remover = remover;
    }

    @Override
    public final void u2(zzg result) {
        TaskUtil.setResultOrApiException(result.c, null, this.source);
    }

    @Override
    public final void zze() throws RemoteException {
        remover.zzf();
    }
}

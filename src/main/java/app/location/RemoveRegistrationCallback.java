/*
 * zzj callback tied to a ListenerRegistration. Its u2 completes the task from the status in
 * result.c with a null value. Its zze forwards to the registration's zze, which posts a
 * ListenerRemovalNotifier through the current holder.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzg;
import com.google.android.gms.internal.location.zzj;
import com.google.android.gms.location.zzu;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveRegistrationCallback extends zzj {
    public final TaskCompletionSource source;
    /**
     * Typed as zzu, but the constructor accepts only a ListenerRegistration.
     */
    public final zzu registration;

    /**
     * @param source the completion source
     */
    public RemoveRegistrationCallback(TaskCompletionSource source, ListenerRegistration registration) {
        super();
        this.source = source;
        this.registration = registration;
    }

    @Override
    public final void u2(zzg result) {
        TaskUtil.setResultOrApiException(result.c, null, this.source);
    }

    @Override
    public final void zze() throws RemoteException {
        registration.zze();
    }
}

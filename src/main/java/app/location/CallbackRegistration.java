/*
 * Registration whose zzf fetches the current ListenerHolder from its zzcs supplier and posts a
 * CallbackRemovalNotifier to it, so the removal step runs through the holder's own listener
 * dispatch.
 */
package app.location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzcs;
import com.google.android.gms.location.zzq;

public final class CallbackRegistration extends zzq {

    public final zzcs holderSupplier;

    public CallbackRegistration(zzcs holderSupplier) {
        this.holderSupplier = holderSupplier;
    }

    @Override
    public final void zzf() {
        ListenerHolder holder = holderSupplier.zza();
        holder.notifyListener(new CallbackRemovalNotifier(this));
    }
}

/*
 * Registration whose zze fetches the current ListenerHolder from its supplier and posts a
 * ListenerRemovalNotifier to it. The constructor takes a ListenerHolderRef but stores it as the
 * zzcs interface.
 */
package app.location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzcs;
import com.google.android.gms.location.zzt;

public final class ListenerRegistration extends zzt {
    public final zzcs holderSupplier;

    public ListenerRegistration(ListenerHolderRef holderSupplier) {
        this.holderSupplier = holderSupplier;
    }

    @Override
    public final void zze() {
        ListenerHolder holder = holderSupplier.zza();
        holder.notifyListener(new ListenerRemovalNotifier(this));
    }
}

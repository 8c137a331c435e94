/*
 * Keeps the current ListenerHolder behind the zzcs interface. Reads and swaps are synchronized on
 * this object, so one thread's swap is seen by another thread's zza.
 */
package app.location;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzcs;

public final class ListenerHolderRef implements zzcs {

    @GuardedBy("this")
    public ListenerHolder holder;

    public ListenerHolderRef(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final synchronized void a(ListenerHolder holder) {
        // Setting a different holder clears the old one first. Passing the same holder again
        // changes nothing, so the live holder is not cleared.
        if (this.holder != holder) {
            this.holder.clear();
            this.holder = holder;
        }
    }

    @Override
    public final synchronized ListenerHolder zza() {
        return holder;
    }

    @Override
    public final void zzb() {
        // intentionally empty
    }
}

/*
 * Notifier that ListenerRegistration.zze posts. When delivered it ignores the listener object and
 * calls zzb on the registration's supplier, and a failed delivery is dropped without action.
 */
package app.location;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class ListenerRemovalNotifier implements ListenerHolder.Notifier {
    public final ListenerRegistration registration;

    public ListenerRemovalNotifier(ListenerRegistration registration) {
        this.registration = registration;
    }

    @Override
    public final void notifyListener(Object listener) {
        registration.holderSupplier.zzb();
    }

    @Override
    public final void onNotifyListenerFailed() {
        // intentionally empty
    }
}

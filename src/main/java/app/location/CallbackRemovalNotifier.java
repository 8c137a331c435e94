/*
 * Notifier that CallbackRegistration.zzf posts on removal. When delivered it ignores the callback
 * object and calls zzb on the registration's supplier, and a failed delivery is dropped.
 */
package app.location;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class CallbackRemovalNotifier implements ListenerHolder.Notifier {
    public final CallbackRegistration registration;

    public CallbackRemovalNotifier(CallbackRegistration registration) {
        this.registration = registration;
    }

    @Override
    public final void notifyListener(Object callback) {
        registration.holderSupplier.zzb();
    }

    @Override
    public final void onNotifyListenerFailed() {
        // intentional no-op
    }
}

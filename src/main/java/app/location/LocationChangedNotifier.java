/*
 * Notifier that passes one Location to a LocationListener's onLocationChanged. The holder must
 * contain a LocationListener for the cast to succeed, and a failed delivery does nothing.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

public final class LocationChangedNotifier implements ListenerHolder.Notifier {
    public final Location location;

    public LocationChangedNotifier(Location location) {
        this.location = location;
    }

    @Override
    public final void notifyListener(Object listener) {
        ((LocationListener) listener).onLocationChanged(location);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}

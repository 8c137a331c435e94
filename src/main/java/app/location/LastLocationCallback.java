/*
 * LocationCallback that finishes a task with a single location. On a result it takes the newest
 * entry and completes the TaskCompletionSource, then calls g on the zzda client with a key for
 * itself tagged "GetCurrentLocation", the flag false and a fresh task source that is not kept.
 */
package app.location;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class LastLocationCallback extends LocationCallback {

    public final zzda client;
    public final TaskCompletionSource source;

    public LastLocationCallback(zzda client, TaskCompletionSource source) {
        super();
        this.client = client;
        this.source = source;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        Location location = null;
        List<Location> locationList = result.c;
        int size = locationList.size();
        // An empty list leaves location null, so the task completes with null. With three entries,
        // the one at index 2 (the last) is used.
        if (size != 0) {
            location = locationList.get(size - 1);
        }
        // trySetResult is used so that a later result arriving after the task is done is ignored
        // instead of throwing.
        source.trySetResult(location);
        try {
            client.g(ListenerHolders.createListenerKey(this, "GetCurrentLocation"), false, new TaskCompletionSource<>());
        } catch (RemoteException ignored) {
        }
    }
}

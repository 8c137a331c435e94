/*
 * zzr subclass that only stores the TaskCompletionSource it is given and declares no methods of
 * its own.
 */
package app.location;

import com.google.android.gms.internal.location.zzr;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskOnlyCallback extends zzr {
    public final TaskCompletionSource source;

    public TaskOnlyCallback(TaskCompletionSource source) {
        super();
        this.source = source;
    }
}

/*
 * zzp subclass that only stores the TaskCompletionSource it is given and declares no methods of
 * its own.
 */
package app.location;

import com.google.android.gms.internal.location.zzp;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SimpleTaskCallback extends zzp {
    public final TaskCompletionSource source;

    public SimpleTaskCallback(TaskCompletionSource source) {
        super();
        this.source = source;
    }
}

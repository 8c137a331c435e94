/*
 * zzj callback that completes a task from the status in a zzg result. Success sets the stored
 * Boolean, which is null in GetLastLocationOperation and true in RemoveLocationListenerOperation,
 * and failure sets an ApiException. Its zze does nothing.
 */
package app.location;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzg;
import com.google.android.gms.internal.location.zzj;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ResultTaskCallback extends zzj {
    public final Object value;
    public final TaskCompletionSource source;

    public ResultTaskCallback(Boolean value, TaskCompletionSource completionSource) {
        super();
        this.value = value;
        this.source = completionSource;
    }

    @Override
    public final void u2(zzg result) {
        TaskUtil.setResultOrApiException(result.c, value, source);
    }

    @Override
    public final void zze() {
    }
}

/*
 * Binder status callback that completes a task when a status arrives. A successful status sets the
 * task result to the stored Boolean, and any other status fails the task with an ApiException.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BooleanStatusCallback extends IStatusCallback.Stub {
    public final TaskCompletionSource source;
    public final Object value;

    public BooleanStatusCallback(Boolean value, TaskCompletionSource source) {
        super();
        this.value = value;
        this.source = source;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.setResultOrApiException(status, value, source);
    }
}

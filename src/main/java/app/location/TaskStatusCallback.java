/*
 * Binder status callback that completes its task when onResult arrives: with a null result on a
 * successful status, and with an ApiException carrying the status otherwise. It differs from
 * BooleanStatusCallback only in the null value.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskStatusCallback extends IStatusCallback.Stub {
    public final TaskCompletionSource completionSource;

    public TaskStatusCallback(TaskCompletionSource completionSource) {
        super();
        this.completionSource = completionSource;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.setResultOrApiException(status, null, completionSource);
    }
}

/*
 * ResultHolder that turns a framework result into a task outcome. setResult treats the result as a
 * Status and completes the task with null on success or an ApiException otherwise. setFailedResult
 * fails the task with an ApiException.
 */
package app.location;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultHolder implements BaseImplementation.ResultHolder {
    public final TaskCompletionSource completionSource;

    public TaskResultHolder(TaskCompletionSource completionSource) {
        // A null source throws here through checkNotNull, rather than later when a result arrives.
        this.completionSource = (TaskCompletionSource) Preconditions.checkNotNull(completionSource);
    }

    @Override
    public final void setResult(Object result) {
        TaskUtil.setResultOrApiException((Status) result, null, completionSource);
    }

    @Override
    public final void setFailedResult(@Nullable Status status) {
        // A null status is ignored, which leaves the task incomplete.
        if (status == null) {
            return;
        }
        ApiException apiException = new ApiException(status);
        completionSource.setException(apiException);
    }
}

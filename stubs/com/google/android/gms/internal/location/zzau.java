// Stand-in for play-services-location's R8-renamed helper com.google.android.gms.internal.location.zzau
// (play-services-location stays off the classpath): a task source whose outcome is handed to a result holder.
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzau {
  private zzau() {}

  /** A task source that reports success, cancellation or the failure's status to {@code holder}. */
  public static <T> TaskCompletionSource<T> a(BaseImplementation.ResultHolder<? super Status> holder) {
    TaskCompletionSource<T> source = new TaskCompletionSource<>();
    source.getTask().addOnCompleteListener(task -> {
      if (task.isSuccessful()) {
        holder.setResult(Status.RESULT_SUCCESS);
      } else if (task.isCanceled()) {
        holder.setFailedResult(Status.RESULT_CANCELED);
      } else if (task.getException() instanceof ApiException) {
        holder.setFailedResult(((ApiException) task.getException()).getStatus());
      } else {
        holder.setFailedResult(Status.RESULT_INTERNAL_ERROR);
      }
    });
    return source;
  }
}

package app.appset;

import com.google.android.gms.internal.appset.zze;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Service callback that holds the completion source of its task. */
public final class AppSetTaskCallback extends zze {

  /**
   * Final, so the callback stays tied to the one completion source it was created with.
   */
  public final TaskCompletionSource taskSource;

  public AppSetTaskCallback(TaskCompletionSource taskSource) {
    this.taskSource = taskSource;
  }
}

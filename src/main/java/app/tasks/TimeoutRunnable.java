/*
 * When run, cancels a still-pending future with interruption, then runs the optional onTimeout
 * action.
 */
package app.tasks;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

public final class TimeoutRunnable implements Runnable {
    public final Future future;
    public final Runnable onTimeout;

    public TimeoutRunnable(Future future, Runnable onTimeout) {
        this.future = future;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void run() {
        // A future that already finished or was cancelled is left alone and onTimeout is skipped.
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            zzb.e("BillingClient", "Async task is taking too long, cancel it!");
            if (onTimeout != null) {
                onTimeout.run();
            }
        }
    }
}

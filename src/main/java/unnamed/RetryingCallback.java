/*
 * Retrofit callback base that retries a failed request up to 100 times and then gives up.
 * Subclasses implement retry to reissue the call and onGiveUp to handle the final failure.
 * onFailure routes network exceptions into onRetryableFailure, which subclasses can also call for
 * other failures. Creation, the first three failures and the final failure are each recorded as
 * analytics events.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.fentavik.SmartManager;

import retrofit2.Call;
import retrofit2.Callback;

import analytics.AnalyticsLogger;

public abstract class RetryingCallback<T> implements Callback<T> {
    public final Context context;
    final int maxRetries = 100;
    public int retryCount = 0;
    public final String requestName;
    public final String logTag;

    public RetryingCallback(Context context, String requestName) {
        this.context = context;
        this.requestName = requestName;
        this.logTag = "TR@CK_Attribution";
        log("Retrying callback created");
        AnalyticsLogger.logEvent(this.context, "AttributionRequest", "requestName", this.requestName, "launch", SmartManager.getLaunchNo(this.context));
    }
    
    public abstract void onGiveUp(String lastErrorMessage);
    
    public abstract void retry();
    
    @Override
    public final void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        onRetryableFailure(call, "Exception: " + t.getMessage());
    }
    
    /**
     * retryCount counts failures. The first failure retries at once; failure n, from 2 to 100,
     * waits n-1 seconds capped at 10, so the second failure waits 1 s and the eleventh and later
     * wait 10 s. Failure 101 logs a final event and calls onGiveUp.
     */
    public final void onRetryableFailure(@NonNull Call<T> call, @NonNull String errorMessage) {
        ++retryCount;
        if (retryCount <= maxRetries) {
            log("Failure. Will retry no." + retryCount + ". Exception: " + errorMessage);
            if (retryCount <= 3) {
                AnalyticsLogger.logEvent(this.context, "AttributionRequestFailure", "requestName", this.requestName, "error", errorMessage, "launch", SmartManager.getLaunchNo(this.context));
            }

            if (retryCount == 1) {
                retry();
            } else {
                // delay grows by one second per retry, capped at 10 seconds
                double retryDelaySec = ((double)retryCount -1 ) * 1.0d;
                int retryDelay = (int) (retryDelaySec * 1000 > 10_000 ? 10_000 : retryDelaySec * 1000);
                // new Handler() binds to the calling thread's Looper, so this method must run on a
                // thread that has one; Retrofit delivers callbacks on the Android main thread by
                // default.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        log("Retrying no." + retryCount + " after delay " + retryDelay /1000d + "s");
                        retry();
                    }
                }, retryDelay);
            }
        } else {
            AnalyticsLogger.logEvent(this.context, "AttributionRequestFailureFinal", "requestName", this.requestName, "error", errorMessage, "launch", SmartManager.getLaunchNo(this.context));
            onGiveUp(errorMessage);
        }
    }

    public final void log(String message) {
        // add time
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
        String time = "[" + dateFormat.format(new Date()) + "] ";
        // add request name
        message = time + "(" + requestName + ") " + message;
        Log.d(logTag, message);
    }
}

/*
 * Receives the finished Task of a push-token request and branches on isSuccessful. The application
 * it was built with is the context for both the save and the log.
 */
package fcm;

import android.app.Application;

import androidx.annotation.NonNull;

import analytics.AnalyticsLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.fentavik.FirebaseMessagingMasterService;

/**
 * Saves the push token SmartManager.init asked Firebase for, or logs why there is none.
 */
public final class FcmTokenListener implements OnCompleteListener<String> {
    private final Application application;

    public FcmTokenListener(Application application) {
        this.application = application;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (task.isSuccessful()) {
            FirebaseMessagingMasterService.saveFcmToken(application, task.getResult());
        } else {
            Exception e = task.getException();
            // When the task carries no exception, the event text ends in the word null, since
            // string concatenation prints a null reference that way.
            AnalyticsLogger.logEvent(application, "FCM_GetTokenError: " + (e == null ? null : e.getMessage()));
        }
    }
}

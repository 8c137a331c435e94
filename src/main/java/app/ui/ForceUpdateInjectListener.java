/*
 * Sets ForceUpdateActivity's analytics field through the activity component once the context
 * becomes available.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obdarel.ForceUpdateActivity;

public final class ForceUpdateInjectListener implements OnContextAvailableListener {
  public final BaseForceUpdateActivity activity;

  public ForceUpdateInjectListener(BaseForceUpdateActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        // Checked and set before the component call, so only the first callback for an activity
        // injects it.
        if (!activity.injected) {
            activity.injected = true;
            // Inject the activity
            ((ForceUpdateActivityInjector) activity.generatedComponent()).injectForceUpdateActivity((ForceUpdateActivity) activity);
        }
    }
}

/*
 * Injects a SplashBaseActivity, cast to SplashActivity, through the SplashActivityInjector entry
 * point the first time its context becomes available.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obdarel.SplashActivity;

public final class SplashInjectListener implements OnContextAvailableListener {
  public final SplashBaseActivity activity;

  public SplashInjectListener(SplashBaseActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            // The flag is raised before injecting, so any further context-available callbacks do
            // nothing.
            activity.injected = true;
            // Inject the activity
            ((SplashActivityInjector) activity.generatedComponent()).injectSplashActivity((SplashActivity) activity);
        }
    }
}

/*
 * Injects an OnboardingActivity's dependencies once, when its context first becomes available. It
 * casts the Hilt component to OnboardingActivityInjector, so the activity must be an
 * OnboardingActivity.
 */
package ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.ui.OnboardingActivityInjector;

import com.obdarel.OnboardingActivity;

public final class OnboardingInjectListener implements OnContextAvailableListener {
  public final BaseOnboardingActivity activity;

  public OnboardingInjectListener(BaseOnboardingActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        // The flag is set before injecting, so any later callback skips injection.
        if (!activity.injected) {
            activity.injected = true;
            // Inject the activity
            ((OnboardingActivityInjector) activity.generatedComponent()).injectOnboardingActivity((OnboardingActivity) activity);
        }
    }
}

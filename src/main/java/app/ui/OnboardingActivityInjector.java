package app.ui;

import com.obdarel.OnboardingActivity;

/** Entry point for Dagger injection in OnboardingActivity. */
public interface OnboardingActivityInjector {
  /**
   * OnboardingInjectListener casts the generated component to this type and calls this.
   */
  void injectOnboardingActivity(OnboardingActivity onboardingActivity);
}

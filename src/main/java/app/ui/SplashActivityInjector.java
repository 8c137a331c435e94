package app.ui;

import com.obdarel.SplashActivity;

/** Entry point for Dagger injection in SplashActivity. */
public interface SplashActivityInjector {
  /**
   * SplashInjectListener casts the generated component to this type and calls this.
   */
  void injectSplashActivity(SplashActivity splashActivity);
}

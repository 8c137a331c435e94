package app.ui;

import com.obdarel.ForceUpdateActivity;

/** Entry point for Dagger injection in ForceUpdateActivity. */
public interface ForceUpdateActivityInjector {
  /**
   * Sets the injected fields of the given ForceUpdateActivity instance.
   */
  void injectForceUpdateActivity(ForceUpdateActivity forceUpdateActivity);
}

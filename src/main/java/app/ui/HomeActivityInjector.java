package app.ui;

import com.obdarel.HomeActivity;

/** Entry point for Dagger injection in HomeActivity. */
public interface HomeActivityInjector {
  /**
   * Sets the injected fields of the given HomeActivity instance.
   */
  void injectHomeActivity(HomeActivity homeActivity);
}

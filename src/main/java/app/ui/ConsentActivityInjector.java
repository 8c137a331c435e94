package app.ui;

import com.obdarel.ConsentActivity;

/** Entry point for Dagger injection in ConsentActivity. */
public interface ConsentActivityInjector {
  /**
   * ConsentInjectListener casts the generated component to this type and calls this.
   */
  void injectConsentActivity(ConsentActivity consentActivity);
}

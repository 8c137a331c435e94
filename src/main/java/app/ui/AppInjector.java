package app.ui;

import com.obdarel.ObdaRelApplication;

/** Entry point for Dagger injection in ObdaRelApplication. */
public interface AppInjector {
  /**
   * ObdaRelBaseApplication casts the generated component to this type and calls this.
   */
  void injectObdaRelApplication(ObdaRelApplication obdaRelApplication);
}

package app.ui;

import com.obdarel.TrampolineActivity;

/** Entry point for Dagger injection in TrampolineActivity. */
public interface TrampolineActivityInjector {
  /**
   * TrampolineInjectListener casts the generated component to this type and calls this.
   */
  void injectTrampolineActivity(TrampolineActivity trampolineActivity);
}

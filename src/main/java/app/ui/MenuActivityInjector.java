package app.ui;

import com.obdarel.MenuActivity;

/** Entry point for Dagger injection in MenuActivity. */
public interface MenuActivityInjector {
  /**
   * The inject listener of ui.BaseActivity casts the generated component to this type and calls this.
   */
  void injectMenuActivity(MenuActivity menuActivity);
}

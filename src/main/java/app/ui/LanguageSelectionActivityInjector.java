package app.ui;

import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity;

/** Entry point for Dagger injection in LanguageSelectionActivity. */
public interface LanguageSelectionActivityInjector {
  /**
   * The inject listener of language.BaseActivity casts the generated component to this type and calls this.
   */
  void injectLanguageSelectionActivity(LanguageSelectionActivity languageSelectionActivity);
}

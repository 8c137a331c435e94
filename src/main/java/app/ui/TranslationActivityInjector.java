package app.ui;

import com.obdarel.TranslationActivity;

/** Entry point for Dagger injection in TranslationActivity. */
public interface TranslationActivityInjector {
  /**
   * TranslationInjectListener casts the generated component to this type and calls this.
   */
  void injectTranslationActivity(TranslationActivity translationActivity);
}

/*
 * Injects a language-selection activity's dependencies when its context first becomes available.
 * It casts the activity's Hilt component to LanguageSelectionActivityInjector and hands it the
 * activity, which must be a LanguageSelectionActivity for the cast to succeed.
 */
package language;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.ui.LanguageSelectionActivityInjector;

import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity;

public final class LanguageSelectionInjectListener implements OnContextAvailableListener {
  public final BaseActivity activity;

  public LanguageSelectionInjectListener(BaseActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        // The flag is set before injecting, so any later callback skips injection.
        if (!activity.injected) {
            activity.injected = true;
            // Inject the activity
            ((LanguageSelectionActivityInjector) activity.generatedComponent()).injectLanguageSelectionActivity((LanguageSelectionActivity) activity);
        }
    }
}

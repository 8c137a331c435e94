/*
 * Injects a TranslationBaseActivity through the TranslationActivityInjector entry point the first
 * time its context becomes available. The cast requires the runtime type TranslationActivity.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obdarel.TranslationActivity;

public final class TranslationInjectListener implements OnContextAvailableListener {
  public final TranslationBaseActivity activity;

  public TranslationInjectListener(TranslationBaseActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            // The flag is set first, so later context-available callbacks leave the activity
            // alone.
            activity.injected = true;
            // Inject the activity
            ((TranslationActivityInjector) activity.generatedComponent()).injectTranslationActivity((TranslationActivity) activity);
        }
    }
}

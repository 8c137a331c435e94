/*
 * Injects a TrampolineBaseActivity through the TrampolineActivityInjector entry point once its
 * context becomes available. The cast to TrampolineActivity requires that runtime type.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obdarel.TrampolineActivity;

public final class TrampolineInjectListener implements OnContextAvailableListener {
  public final TrampolineBaseActivity activity;

  public TrampolineInjectListener(TrampolineBaseActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            // The flag is set before injecting, so a second callback on the same activity skips
            // injection.
            activity.injected = true;
            // Inject the activity
            ((TrampolineActivityInjector) activity.generatedComponent()).injectTrampolineActivity((TrampolineActivity) activity);
        }
    }
}

/*
 * Sets ConsentActivity's fields through the activity component when the context becomes available.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obdarel.ConsentActivity;

public final class ConsentInjectListener implements OnContextAvailableListener {
  public final BaseConsentActivity activity;

  public ConsentInjectListener(BaseConsentActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        // The flag is set before injecting, so another callback on the same activity does nothing;
        // any subclass other than ConsentActivity would fail the cast.
        if (!activity.injected) {
            activity.injected = true;
            // Inject the activity
            ((ConsentActivityInjector) activity.generatedComponent()).injectConsentActivity((ConsentActivity) activity);
        }
    }
}

/*
 * On first context availability, injects a PaywallBaseActivity, cast to PaywallActivity, through
 * the PaywallInjector entry point.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obdarel.PaywallActivity;

public final class PaywallInjectListener implements OnContextAvailableListener {
  public final PaywallBaseActivity activity;

  public PaywallInjectListener(PaywallBaseActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            // The flag is set first, so later callbacks on this activity skip injection.
            activity.injected = true;
            // Inject the activity
            ((PaywallInjector) activity.generatedComponent()).injectPaywallActivity((PaywallActivity) activity);
        }
    }
}

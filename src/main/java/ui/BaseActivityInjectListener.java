/*
 * Injects the dependencies of a HomeActivity or MenuActivity once, when its context becomes
 * available. It marks the activity as injected, then casts the Hilt component to the injector that
 * matches the activity's class and passes the activity in.
 */
package ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.ui.HomeActivityInjector;
import app.ui.MenuActivityInjector;

import com.obdarel.HomeActivity;
import com.obdarel.MenuActivity;

public final class BaseActivityInjectListener implements OnContextAvailableListener {
  public final BaseActivity activity;

  public BaseActivityInjectListener(BaseActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        // Any subclass that is not a HomeActivity goes to the else branch, and that branch's cast
        // requires it to be a MenuActivity.
        if (!activity.injected) {
            activity.injected = true;
            // Inject the activity
            // HomeActivity and MenuActivity share this base; each has its own injector.
            if (activity instanceof HomeActivity) {
                ((HomeActivityInjector) activity.generatedComponent()).injectHomeActivity((HomeActivity) activity);
            } else {
                ((MenuActivityInjector) activity.generatedComponent()).injectMenuActivity((MenuActivity) activity);
            }
        }
    }
}

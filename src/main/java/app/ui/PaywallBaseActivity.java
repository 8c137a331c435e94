/*
 * Base for paywall activities that sets up injection. Its constructor registers
 * PaywallInjectListener, which injects the subclass once. generatedComponent creates the activity
 * component manager lazily. View models are built through Hilt's factory.
 */
package app.ui;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class PaywallBaseActivity extends ComponentActivity implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  /**
   * The listener must be added now so that it is registered before the context becomes available
   * in onCreate.
   */
  public PaywallBaseActivity() {
    // Initialize the inject listener
      addOnContextAvailableListener(new PaywallInjectListener(this));
  }

  @Override
  public final Object generatedComponent() {
      // The volatile read avoids locking once the manager exists. The recheck under the lock
      // prevents a duplicate manager.
      if (componentManager == null) {
          synchronized (componentLock) {
              if (componentManager == null) {
                  componentManager = new ActivityComponentManager(this);
              }
          }
      }
      return componentManager.generatedComponent();
  }

  /**
   * Hilt's factory is given the platform default factory as its delegate.
   */
  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Use ViewModelFactories to integrate Hilt
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

/*
 * Base of the force-update screen: it lazily creates one component manager per activity, registers
 * ForceUpdateInjectListener in its constructor so fields are set once the context becomes
 * available, and routes default view model creation through Hilt.
 */
package app.ui;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseForceUpdateActivity extends ComponentActivity implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Flipped to true by ForceUpdateInjectListener before injecting.
   */
  public boolean injected = false;

  public BaseForceUpdateActivity() {
    // Initialize the inject listener
      addOnContextAvailableListener(new ForceUpdateInjectListener(this));
  }

  @Override
  public final Object generatedComponent() {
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
   * Final, so subclasses keep Hilt's factory, which wraps the platform default rather than
   * replacing it.
   */
  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Use DefaultViewModelFactories to integrate Hilt
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

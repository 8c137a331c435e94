/*
 * Base for translation activities, built on AppCompatActivity, that handles injection. The
 * constructor registers TranslationInjectListener to inject the subclass once. generatedComponent
 * creates the activity component manager lazily. View models come through Hilt's factory.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class TranslationBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  /**
   * Adding the listener here guarantees it is registered before the context becomes available
   * during onCreate.
   */
  public TranslationBaseActivity() {
    // Initialize the inject listener
      addOnContextAvailableListener(new TranslationInjectListener(this));
  }

  @Override
  public final Object generatedComponent() {
      // Double-checked locking on a volatile field. Once set, calls skip the lock, and the inner
      // check stops two threads from each creating a manager.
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
   * The platform default factory is passed to Hilt's factory as the delegate.
   */
  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Use ViewModelFactories to integrate Hilt
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

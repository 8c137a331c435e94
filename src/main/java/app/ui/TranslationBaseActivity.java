package app.ui;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.events.ViewModelFactories;
import app.components.ComponentManager;

public abstract class TranslationBaseActivity extends AppCompatActivity implements ComponentManager {

  public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  /**
   * Registered in the constructor so injection runs inside super.onCreate, before subclass code
   * reads injected fields.
   */
  public TranslationBaseActivity() {
    // Initialize the inject listener
      addOnContextAvailableListener(new TranslationInjectListener(this));
  }

  @Override
  public final Object generatedComponent() {
      // Double-checked locking. The volatile field makes the unguarded read safe, and the recheck
      // under the lock stops a second manager being created.
      if (componentManager == null) {
          synchronized (componentLock) {
              if (componentManager == null) {
                  componentManager = new dagger.hilt.android.internal.managers.a_2(this);
              }
          }
      }
      return componentManager.d();
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Use ViewModelFactories to integrate Hilt
        return ViewModelFactories.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

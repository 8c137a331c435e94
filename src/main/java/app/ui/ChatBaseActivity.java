package app.ui;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.events.ViewModelFactories;
import app.components.ComponentManager;

public abstract class ChatBaseActivity extends AppCompatActivity implements ComponentManager {

  public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  /**
   * Registered in the constructor so injection runs inside super.onCreate, before subclass code
   * reads injected fields.
   */
  public ChatBaseActivity() {
    // Initialize the inject listener
      addOnContextAvailableListener(new ChatInjectListener(this));
  }

  @Override
  public final Object generatedComponent() {
      // Double-checked locking. The volatile field lets readers skip the lock once it is set, and
      // the recheck stops two threads from each creating a manager.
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

package app.translation.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.FragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/** The injecting base of {@link TranslationHistoryFragment}: its fragment component, injection and view-model factory. */
public abstract class BaseTranslationHistoryFragment extends Fragment implements GeneratedComponentManager<Object> {

  /**
   * volatile so the unlocked null check in generatedComponent sees a fully built manager from
   * another thread.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  /**
   * Injects once, on the first attach: the host activity's component must exist, so this cannot
   * run earlier.
   */
  @Override
  public void onAttach(@NonNull Context context) {
      super.onAttach(context);
      // The flag is set before inject runs, so a detach and reattach never injects twice, even if
      // inject throws.
      if (!injected) {
          injected = true;
          ((FragmentInjector) generatedComponent()).inject(this);
      }
  }

  @Override
  public final Object generatedComponent() {
      // Double-checked locking, as in the activity bases.
      if (componentManager == null) {
          synchronized (componentLock) {
              if (componentManager == null) {
                  componentManager = new FragmentComponentManager(this);
              }
          }
      }
      // Every caller gets the component of the single manager created above.
      return componentManager.generatedComponent();
  }

  /**
   * Wraps the default factory, so Hilt view models come from the component and others fall back to
   * the default factory.
   */
  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Use DefaultViewModelFactories to integrate Hilt
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

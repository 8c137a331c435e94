package app.ui;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.obdarel.ObdaRelApplication;

import app.components.ComponentManager;

public abstract class ObdaRelBaseApplication extends Application implements ComponentManager {

  public final dagger.hilt.android.internal.managers.d_2 componentManager =
      new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
                @Override
                public Object get() {
                  // The application component is built from InstallReferrerResult's builder
                  // without setting any modules.
                  InstallReferrerResult.Builder builder = InstallReferrerResult.builder();
                  return builder.build();
                }
              });

  @Override
  public final Object generatedComponent() {
      return componentManager.d();
  }

  public boolean injected = false;

  /**
   * Overrides must call super, or the application is never injected.
   */
  @CallSuper
  @Override
  public void onCreate() {
    // Inject once, before the base onCreate runs
      if (!injected) {
          // Set before injecting, so a second onCreate call on this instance skips injection.
          injected = true;
          ((AppInjector) generatedComponent()).injectObdaRelApplication(
                  (ObdaRelApplication) this);
      }

    super.onCreate();
  }
}

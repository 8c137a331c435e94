/*
 * Owns the application component. The ApplicationComponentManager builds it through the supplier
 * below when it is first requested. onCreate injects the ObdaRelApplication subclass once, before
 * the base onCreate runs.
 */
package app.ui;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.obdarel.ObdaRelApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ObdaRelBaseApplication extends Application implements GeneratedComponentManager<Object> {

  /**
   * The manager calls the supplier only when the component is first needed. The supplier passes
   * this application as the context for the application context module.
   */
  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                  // The application component is built from AppComponent's builder
                  // with the application context module.
                  AppComponent.Builder builder = AppComponent.builder().applicationContextModule(new ApplicationContextModule(ObdaRelBaseApplication.this));
                  return builder.build();
                }
              });

  @Override
  public final Object generatedComponent() {
      return componentManager.generatedComponent();
  }

  public boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Inject once, before the base onCreate runs
      if (!injected) {
          // The cast requires the runtime class to be ObdaRelApplication. Setting the flag first
          // keeps a repeated onCreate from injecting again.
          injected = true;
          ((AppInjector) generatedComponent()).injectObdaRelApplication(
                  (ObdaRelApplication) this);
      }

    super.onCreate();
  }
}

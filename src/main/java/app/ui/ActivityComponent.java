package app.ui;

import android.app.Activity;

import com.obdarel.ForceUpdateActivity;
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity;

import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of one activity: it sets each activity's fields from the application component.
 *
 * <p>Each activity class joins this component (its injector interface and injectXxx method) once
 * it compiles. The view-model factory (DefaultViewModelFactories.ActivityEntryPoint, fed by
 * ModuleHolder / ViewModelMapFactory) and the fragment components
 * (FragmentComponentManager.FragmentComponentBuilderEntryPoint, fed by ViewModelComponentHolder /
 * ActivityInjectorImpl) join once every view model and injected fragment compiles.
 */
public final class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
        GeneratedComponent, ForceUpdateActivityInjector, LanguageSelectionActivityInjector {
    public final AppComponent component;
    public final ActivityRetainedComponent retained;
    public final Activity activity;

    public ActivityComponent(AppComponent component, ActivityRetainedComponent retained, Activity activity) {
        this.component = component;
        this.retained = retained;
        this.activity = activity;
    }

    // Injection methods for activities

    @Override
    public void injectForceUpdateActivity(ForceUpdateActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
    }

    @Override
    public void injectLanguageSelectionActivity(LanguageSelectionActivity activity) {
        // LanguageSelectionActivity has no injected fields; its view model comes from the factory.
    }
}

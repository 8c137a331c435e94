package app.ui;

import android.app.Activity;

import com.obdarel.ForceUpdateActivity;
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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
        GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint, ForceUpdateActivityInjector, LanguageSelectionActivityInjector {
    public final AppComponent component;
    public final ActivityRetainedComponent retained;
    public final Activity activity;

    public ActivityComponent(AppComponent component, ActivityRetainedComponent retained, Activity activity) {
        this.component = component;
        this.retained = retained;
        this.activity = activity;
    }

    /** The view models ViewModelMapFactory builds, by class name (Hilt's key set). */
    public static Set<String> viewModelKeys() {
        return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                "com.obdarel.screen.chathistory.ChatHistoryViewModel",
                "com.obdarel.screen.chat.ChatViewModel",
                "com.obdarel.screen.consent.ConsentViewModel",
                "com.obdarel.screen.home.HomeViewModel",
                "com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel",
                "com.obdarel.screen.login.LoginViewModel",
                "com.obdarel.screen.main.MainViewModel",
                "com.obdarel.screen.menu.viewModel.MenuSharedViewModel",
                "com.obdarel.screen.menu.MenuViewModel",
                "com.obdarel.screen.onboarding.OnboardingViewModel",
                "com.obdarel.screen.paywall.PaywallViewModel",
                "com.obdarel.screen.splash.SplashViewModel",
                "com.obdarel.screen.translation.TranslationViewModel")));
    }

    public ViewModelComponentBuilder viewModelComponentBuilder() {
        return new ModuleHolder(component, retained);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), viewModelComponentBuilder());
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

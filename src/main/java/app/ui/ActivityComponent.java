/*
 * Holds the application and retained components for one activity and sets each listed activity's
 * fields from them when that activity's inject listener calls its injectXxx method. Shared objects
 * come from the application component's providers, while every analytics logger is made fresh
 * through provideAnalyticsTracker. View model and fragment requests are passed on as new builders
 * carrying the same two components, so the objects they reach are the same application-wide ones.
 */
package app.ui;

import android.app.Activity;

import com.obdarel.ChatActivity;
import com.obdarel.ConsentActivity;
import com.obdarel.ForceUpdateActivity;
import com.obdarel.HomeActivity;
import com.obdarel.MenuActivity;
import com.obdarel.OnboardingActivity;
import com.obdarel.PaywallActivity;
import com.obdarel.SplashActivity;
import com.obdarel.TrampolineActivity;
import com.obdarel.TranslationActivity;
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity;
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The component of one activity: it sets each activity's fields from the application component.
 *
 * <p>Each activity class has its injector interface and injectXxx method here. View models come
 * from DefaultViewModelFactories.ActivityEntryPoint (ViewModelComponentBuilderImpl / ViewModelComponentImpl); fragments
 * get their component through FragmentComponentManager.FragmentComponentBuilderEntryPoint
 * (FragmentComponentBuilderImpl / FragmentInjectorImpl).
 */
public final class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
        GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint, ForceUpdateActivityInjector, LanguageSelectionActivityInjector,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, TrampolineActivityInjector, ConsentActivityInjector,
        SplashActivityInjector, OnboardingActivityInjector, PaywallInjector, MenuActivityInjector, HomeActivityInjector,
        ChatActivityInjector, ChatHistoryActivityInjector, TranslationActivityInjector {
    /**
     * Source of every field set below; its providers build each shared object on first get and
     * return that same object afterwards.
     */
    public final AppComponent component;
    /**
     * Kept only to hand on to the view model and fragment builders below; none of the injectXxx
     * methods read it.
     */
    public final ActivityRetainedComponent retained;
    public final Activity activity;

    public ActivityComponent(AppComponent component, ActivityRetainedComponent retained, Activity activity) {
        this.component = component;
        this.retained = retained;
        this.activity = activity;
    }

    /** The view models ViewModelComponentImpl builds, by class name (Hilt's key set). */
    public static Set<String> viewModelKeys() {
        // A new unmodifiable set is built on every call, so callers cannot alter the list, and
        // FragmentInjector calls this same method so fragments and activities see identical keys.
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

    /**
     * Each call returns a separate builder, and the activity is not among its arguments: only the
     * application and retained components are passed.
     */
    public ViewModelComponentBuilder viewModelComponentBuilder() {
        return new ViewModelComponentBuilderImpl(component, retained);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Pairs the key set with a fresh view model builder; Hilt's activity factory uses the keys
        // to pick which view model classes it builds itself.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), viewModelComponentBuilder());
    }

    // Injection methods for activities

    @Override
    public void injectForceUpdateActivity(ForceUpdateActivity activity) {
        // provideAnalyticsTracker makes a new logger per call, so each injected activity holds its
        // own logger instead of a shared one.
        activity.eventTracker = component.provideAnalyticsTracker();
    }

    @Override
    public void injectLanguageSelectionActivity(LanguageSelectionActivity activity) {
        // LanguageSelectionActivity has no injected fields; its view model comes from the factory.
    }

    @Override
    public FragmentComponentBuilderImpl fragmentComponentBuilder() {
        // Unlike the view model builder, this builder also receives this activity component.
        return new FragmentComponentBuilderImpl(component, retained, this);
    }

    @Override
    public void injectTrampolineActivity(TrampolineActivity activity) {
        // The first injection of this activity forces creation of the shared repository, config
        // manager, scope and proxy manager; the proxy manager in turn receives the same config
        // manager and repository instances set here.
        activity.appRepository = component.appRepositoryProvider.get();
        activity.chatConfigManager = component.chatConfigManagerProvider.get();
        activity.appScope = component.appScopeProvider.get();
        activity.proxyManager = component.proxyManagerProvider.get();
    }

    @Override
    public void injectConsentActivity(ConsentActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
        // The same AbTestValues instance that MenuActivity and the shared AppRepository receive.
        activity.abValues = component.abTestValuesProvider.get();
    }

    @Override
    public void injectSplashActivity(SplashActivity activity) {
        activity.appRepository = component.appRepositoryProvider.get();
        activity.eventTracker = component.provideAnalyticsTracker();
        // The subscriptionManager field receives the shared SubscriptionChecker, whose first
        // creation also builds the subscription and user repositories.
        activity.subscriptionManager = component.subscriptionCheckerProvider.get();
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity activity) {
        // OnboardingActivity has no injected fields; its view model comes from the factory.
    }

    @Override
    public void injectPaywallActivity(PaywallActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
    }

    @Override
    public void injectMenuActivity(MenuActivity activity) {
        activity.subscriptionManager = component.subscriptionCheckerProvider.get();
        activity.abValues = component.abTestValuesProvider.get();
        activity.eventTracker = component.provideAnalyticsTracker();
        // The repository is built on first use from the shared database's lorvaRioChatDao.
        activity.aiFriendsRepository = component.aiFriendsRepositoryProvider.get();
    }

    @Override
    public void injectHomeActivity(HomeActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
        activity.subscriptionManager = component.subscriptionCheckerProvider.get();
    }

    @Override
    public void injectChatActivity(ChatActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
        activity.subscriptionManager = component.subscriptionCheckerProvider.get();
        // Same UserRepository instance as the one given to the application object and to
        // TranslationActivity.
        activity.userRepository = component.userRepositoryProvider.get();
    }

    @Override
    public void injectChatHistoryActivity(ChatHistoryActivity activity) {
        activity.subscriptionManager = component.subscriptionCheckerProvider.get();
        activity.eventTracker = component.provideAnalyticsTracker();
    }

    @Override
    public void injectTranslationActivity(TranslationActivity activity) {
        activity.userRepository = component.userRepositoryProvider.get();
        activity.eventTracker = component.provideAnalyticsTracker();
        activity.subscriptionManager = component.subscriptionCheckerProvider.get();
    }
}

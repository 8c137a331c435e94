package app.ui;

import android.app.Activity;

import com.obdarel.ConsentActivity;
import com.obdarel.ForceUpdateActivity;
import com.obdarel.HomeActivity;
import com.obdarel.MenuActivity;
import com.obdarel.OnboardingActivity;
import com.obdarel.PaywallActivity;
import com.obdarel.SplashActivity;
import com.obdarel.TrampolineActivity;
import com.obdarel.TranslationActivity;
import com.obdarel.ChatActivity;
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity;
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.SetBuilder;

import java.util.Set;

/**
 * The component of one activity. It sets each activity's fields from the application component,
 * hands the view-model factory its key set and builder, and builds the fragment components.
 */
public final class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
        GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        TrampolineActivityInjector, ConsentActivityInjector, SplashActivityInjector,
        OnboardingActivityInjector, ForceUpdateActivityInjector, PaywallInjector,
        MenuActivityInjector, HomeActivityInjector, ChatActivityInjector,
        ChatHistoryActivityInjector, TranslationActivityInjector,
        LanguageSelectionActivityInjector {
    public final AppComponent component;
    public final ActivityRetainedComponent retained;
    public final Activity activity;

    public ActivityComponent(AppComponent component, ActivityRetainedComponent retained, Activity activity) {
        this.component = component;
        this.retained = retained;
        this.activity = activity;
    }

    /**
     * The view models HiltViewModelFactory builds. It must list the same names as
     * ViewModelMapFactory.viewModelMap; any other view model goes to the default factory.
     */
    public static Set<String> viewModelKeys() {
        return SetBuilder.<String>newSetBuilder(13)
                .add("com.obdarel.screen.chathistory.ChatHistoryViewModel")
                .add("com.obdarel.screen.chat.ChatViewModel")
                .add("com.obdarel.screen.consent.ConsentViewModel")
                .add("com.obdarel.screen.home.HomeViewModel")
                .add("com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel")
                .add("com.obdarel.screen.login.LoginViewModel")
                .add("com.obdarel.screen.main.MainViewModel")
                .add("com.obdarel.screen.menu.viewModel.MenuSharedViewModel")
                .add("com.obdarel.screen.menu.MenuViewModel")
                .add("com.obdarel.screen.onboarding.OnboardingViewModel")
                .add("com.obdarel.screen.paywall.PaywallViewModel")
                .add("com.obdarel.screen.splash.SplashViewModel")
                .add("com.obdarel.screen.translation.TranslationViewModel")
                .build();
    }

    public ViewModelComponentBuilder viewModelComponentBuilder() {
        return new ModuleHolder(component, retained);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), viewModelComponentBuilder());
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new ViewModelComponentHolder(component, retained, this);
    }

    // Injection methods for activities

    @Override
    public void injectTrampolineActivity(TrampolineActivity activity) {
        activity.appRepository = component.apiServiceProvider.get();
        activity.tokenManager = component.settingsStoreProvider.get();
        activity.appScope = component.appScopeProvider.get();
        activity.proxyManager = component.proxyManagerProvider.get();
    }

    @Override
    public void injectConsentActivity(ConsentActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
        activity.consentManager = component.conversationStoreProvider.get();
    }

    @Override
    public void injectSplashActivity(SplashActivity activity) {
        activity.appRepository = component.apiServiceProvider.get();
        activity.eventTracker = component.provideAnalyticsTracker();
        activity.subscriptionManager = component.chatRepositoryProvider.get();
    }

    /** OnboardingActivity has no injected fields. */
    @Override
    public void injectOnboardingActivity(OnboardingActivity activity) {
    }

    @Override
    public void injectForceUpdateActivity(ForceUpdateActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
    }

    @Override
    public void injectPaywallActivity(PaywallActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
    }

    @Override
    public void injectMenuActivity(MenuActivity activity) {
        activity.subscriptionManager = component.chatRepositoryProvider.get();
        activity.abValues = component.conversationStoreProvider.get();
        activity.eventTracker = component.provideAnalyticsTracker();
        activity.aiFriendsRepository = component.analyticsStoreProvider.get();
    }

    @Override
    public void injectHomeActivity(HomeActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
        activity.subscriptionManager = component.chatRepositoryProvider.get();
    }

    @Override
    public void injectChatActivity(ChatActivity activity) {
        activity.eventTracker = component.provideAnalyticsTracker();
        activity.subscriptionManager = component.chatRepositoryProvider.get();
        activity.userRepository = component.userRepositoryProvider.get();
    }

    @Override
    public void injectChatHistoryActivity(ChatHistoryActivity activity) {
        activity.subscriptionManager = component.chatRepositoryProvider.get();
        activity.eventTracker = component.provideAnalyticsTracker();
    }

    @Override
    public void injectTranslationActivity(TranslationActivity activity) {
        activity.adService = component.userRepositoryProvider.get();
        activity.eventTracker = component.provideAnalyticsTracker();
        activity.subscriptionManager = component.chatRepositoryProvider.get();
    }

    /** LanguageSelectionActivity has no injected fields. */
    @Override
    public void injectLanguageSelectionActivity(LanguageSelectionActivity activity) {
    }
}

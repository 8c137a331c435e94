/*
 * Supplies the app's view models by class name. The constructor creates one SwitchingProvider per
 * view model, each holding the application component and a fixed index. viewModelMap publishes
 * those providers keyed by each view model's fully qualified class name. A provider does nothing
 * until get is called. At that point the index picks the constructor, and its dependencies are
 * fetched from the application component. The providers cache nothing, so every get builds a new
 * view model.
 */
package app.ui;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import javax.inject.Provider;

import com.obdarel.screen.chat.ChatViewModel;
import com.obdarel.screen.chathistory.ChatHistoryViewModel;
import com.obdarel.screen.consent.ConsentViewModel;
import com.obdarel.screen.home.HomeViewModel;
import com.obdarel.screen.login.LoginViewModel;
import com.obdarel.screen.main.MainViewModel;
import com.obdarel.screen.menu.MenuViewModel;
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel;
import com.obdarel.screen.onboarding.OnboardingViewModel;
import com.obdarel.screen.paywall.PaywallViewModel;
import com.obdarel.screen.splash.SplashViewModel;
import com.obdarel.screen.translation.TranslationViewModel;
import com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel;

import java.util.Collections;
import java.util.Map;

public final class ViewModelComponentImpl extends ViewModelComponentBase {
  /**
   * One class serves all thirteen view models, and index selects the branch in get. Each index
   * must match the field assigned it in the constructor. Because the cast to T is unchecked, a
   * mismatched index builds another view model type without an error here.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final AppComponent component;
    public final int index;

    public SwitchingProvider(AppComponent component, int index) {
      this.component = component;
      this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
      // For example, index 5 reaches the LoginViewModel case, which fetches the user repository
      // and passes it in. Index 13 falls to the default case.
      switch (index) {
        case 0: // com.obdarel.screen.chathistory.ChatHistoryViewModel
          return (T) new ChatHistoryViewModel(component.chatHistoryRepositoryProvider.get(), component.subscriptionCheckerProvider.get(), component.userRepositoryProvider.get());

        case 1: // com.obdarel.screen.chat.ChatViewModel
          // ChatViewModel and TranslationViewModel both take nine arguments. Among them is the
          // application context, read directly from the component's applicationContext field
          // rather than through a provider.
          return (T) new ChatViewModel(component.chatRepositoryProvider.get(), component.provideAnalyticsTracker(), component.subscriptionCheckerProvider.get(), component.chatConfigManagerProvider.get(), component.aiFriendsRepositoryProvider.get(), component.tokenManagerProvider.get(), component.userRepositoryProvider.get(), component.applicationContext.context, component.appRepositoryProvider.get());

        case 2: // com.obdarel.screen.consent.ConsentViewModel
          return (T) new ConsentViewModel(component.appRepositoryProvider.get(), component.provideAnalyticsTracker());

        case 3: // com.obdarel.screen.home.HomeViewModel
          return (T) new HomeViewModel(component.chatRepositoryProvider.get(), component.subscriptionCheckerProvider.get(), component.userRepositoryProvider.get());

        case 4: // com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel
          return (T) new LanguageSelectionViewModel(component.translationRepositoryProvider.get(), component.provideAnalyticsTracker());

        case 5: // com.obdarel.screen.login.LoginViewModel
          return (T) new LoginViewModel(component.userRepositoryProvider.get());

        case 6: // com.obdarel.screen.main.MainViewModel
          return (T) new MainViewModel(component.userRepositoryProvider.get());

        case 7: // com.obdarel.screen.menu.viewModel.MenuSharedViewModel
          return (T) new MenuSharedViewModel(component.chatRepositoryProvider.get(), component.chatHistoryRepositoryProvider.get(), component.subscriptionCheckerProvider.get(), component.userRepositoryProvider.get());

        case 8: // com.obdarel.screen.menu.MenuViewModel
          return (T) new MenuViewModel(component.userRepositoryProvider.get());

        case 9: // com.obdarel.screen.onboarding.OnboardingViewModel
          return (T) new OnboardingViewModel(component.userRepositoryProvider.get());

        case 10: // com.obdarel.screen.paywall.PaywallViewModel
          return (T) new PaywallViewModel(component.subscriptionCheckerProvider.get(), component.provideAnalyticsTracker());

        case 11: // com.obdarel.screen.splash.SplashViewModel
          return (T) new SplashViewModel(component.appRepositoryProvider.get(), component.userRepositoryProvider.get(), component.provideAnalyticsTracker());

        case 12: // com.obdarel.screen.translation.TranslationViewModel
          return (T) new TranslationViewModel(component.translationRepositoryProvider.get(), component.subscriptionCheckerProvider.get(), component.chatRepositoryProvider.get(), component.chatConfigManagerProvider.get(), component.provideAnalyticsTracker(), component.userRepositoryProvider.get(), component.aiFriendsRepositoryProvider.get(), component.applicationContext.context, component.appRepositoryProvider.get());

        default:
          // Reached only with an index outside 0 to 12. The offending index becomes the error's
          // message.
          throw new AssertionError(index);
      }
    }
  }

  /**
   * Each field holds the provider for one view model. Its index in the constructor and its key in
   * viewModelMap must both name the same class.
   */
  public Provider<ViewModel> chatHistoryProvider;

  public Provider<ViewModel> chatProvider;

  public Provider<ViewModel> consentProvider;

  public Provider<ViewModel> homeProvider;

  public Provider<ViewModel> languageSelectionProvider;

  public Provider<ViewModel> loginProvider;

  public Provider<ViewModel> mainProvider;

  public Provider<ViewModel> menuProvider;

  public Provider<ViewModel> menuSharedProvider;

  public Provider<ViewModel> onboardingProvider;

  public Provider<ViewModel> paywallProvider;

  public Provider<ViewModel> splashProvider;

  public Provider<ViewModel> translationProvider;

  public ViewModelComponentImpl(AppComponent component,
      ActivityRetainedComponent activityRetainedComponent) {
    // These providers are not wrapped in DoubleCheck, unlike the retained lifecycle provider, so
    // each get returns a new instance.
    this.chatHistoryProvider = new SwitchingProvider<>(component, 0);
    this.chatProvider = new SwitchingProvider<>(component, 1);
    this.consentProvider = new SwitchingProvider<>(component, 2);
    this.homeProvider = new SwitchingProvider<>(component, 3);
    this.languageSelectionProvider = new SwitchingProvider<>(component, 4);
    this.loginProvider = new SwitchingProvider<>(component, 5);
    this.mainProvider = new SwitchingProvider<>(component, 6);
    // menuSharedProvider gets index 7 and menuProvider gets index 8. This follows the switch
    // cases, not the order in which the fields are declared.
    this.menuSharedProvider = new SwitchingProvider<>(component, 7);
    this.menuProvider = new SwitchingProvider<>(component, 8);
    this.onboardingProvider = new SwitchingProvider<>(component, 9);
    this.paywallProvider = new SwitchingProvider<>(component, 10);
    this.splashProvider = new SwitchingProvider<>(component, 11);
    this.translationProvider = new SwitchingProvider<>(component, 12);
  }

  @Override
  public final Map<String, Provider<ViewModel>> viewModelMap() {
    // Sized for the thirteen entries. A lookup must match a key's fully qualified class name
    // exactly, so moving or renaming a view model class requires updating its key here.
    MapBuilder builder = MapBuilder.newMapBuilder(13);
    builder.put("com.obdarel.screen.chathistory.ChatHistoryViewModel", chatHistoryProvider)
;    builder.put("com.obdarel.screen.chat.ChatViewModel", chatProvider)
;    builder.put("com.obdarel.screen.consent.ConsentViewModel", consentProvider)
;    builder.put("com.obdarel.screen.home.HomeViewModel", homeProvider)
;    builder.put("com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel", languageSelectionProvider)
;    builder.put("com.obdarel.screen.login.LoginViewModel", loginProvider)
;    builder.put("com.obdarel.screen.main.MainViewModel", mainProvider)
;    builder.put("com.obdarel.screen.menu.viewModel.MenuSharedViewModel", menuSharedProvider)
;    builder.put("com.obdarel.screen.menu.MenuViewModel", menuProvider)
;    builder.put("com.obdarel.screen.onboarding.OnboardingViewModel", onboardingProvider)
;    builder.put("com.obdarel.screen.paywall.PaywallViewModel", paywallProvider)
;    builder.put("com.obdarel.screen.splash.SplashViewModel", splashProvider)
;    builder.put("com.obdarel.screen.translation.TranslationViewModel", translationProvider)
;    Map contributions = (Map) builder.build();
    // Callers receive a read-only view and cannot add or remove entries.
    return contributions.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(contributions);
  }
}

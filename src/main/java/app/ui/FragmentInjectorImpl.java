/*
 * Fills fragment dependency fields from the application component. Each inject method assigns only
 * the fields its fragment needs. Repositories and checkers come from the component's providers,
 * and the tracker comes from provideAnalyticsTracker. Values are fetched at the moment of
 * injection, so a fragment injected again gets whatever the providers return at that later time.
 * View model builders come from the activity component.
 */
package app.ui;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import app.ideas.LorvaRioFragment;
import app.ideas.HomeFragment;
import app.ideas.IdeaFragment;
import app.ideas.HistoryFragment;
import app.translation.ui.TranslationFragment;
import app.translation.ui.TranslationHistoryFragment;
import app.upgrade.UpgradeDialogFragment;

public final class FragmentInjectorImpl extends FragmentInjector {
    public final AppComponent component;
    public final ActivityComponent activityComponent;

    public FragmentInjectorImpl(AppComponent component, ActivityComponent activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    @Override
    public final ViewModelComponentBuilder viewModelComponentBuilder() {
        // Fragments have no view model builder of their own, so the activity component's builder
        // is returned.
        return activityComponent.viewModelComponentBuilder();
    }

    // Injection methods for fragments
    @Override
    public final void injectTranslationFragment(TranslationFragment fragment) {
        // Whether repeated gets return one shared instance depends on how each provider is set up
        // in AppComponent, not on this class.
        fragment.eventTracker = component.provideAnalyticsTracker();
        fragment.subscriptionManager = component.subscriptionCheckerProvider.get();
        fragment.userRepository = component.userRepositoryProvider.get();
    }

    @Override
    public final void injectTranslationHistoryFragment(TranslationHistoryFragment fragment) {
        fragment.eventTracker = component.provideAnalyticsTracker();
    }

    @Override
    public final void injectHistoryFragment(HistoryFragment fragment) {
        fragment.eventTracker = component.provideAnalyticsTracker();
        fragment.subscriptionManager = component.subscriptionCheckerProvider.get();
    }

    @Override
    public final void injectUpgradeDialogFragment(UpgradeDialogFragment fragment) {
        // This fragment receives only the A/B values and no analytics tracker.
        fragment.abValues = component.abTestValuesProvider.get();
    }

    @Override
    public final void injectHomeFragment(HomeFragment fragment) {
        fragment.eventTracker = component.provideAnalyticsTracker();
        fragment.appRepository = component.appRepositoryProvider.get();
    }

    @Override
    public final void injectIdeaFragment(IdeaFragment fragment) {
        fragment.eventTracker = component.provideAnalyticsTracker();
        fragment.appRepository = component.appRepositoryProvider.get();
    }

    @Override
    public final void injectLorvaRioFragment(LorvaRioFragment fragment) {
        // This fragment takes the tracker through its setter, while its repository is assigned
        // directly.
        fragment.setEventTracker(component.provideAnalyticsTracker());
        fragment.appRepository = component.appRepositoryProvider.get();
    }
}

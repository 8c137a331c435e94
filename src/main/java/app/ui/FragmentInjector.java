/*
 * Defines what a fragment component must offer: one inject method per injectable fragment class
 * and a view model builder. The shared inject method routes a fragment to the right method by
 * type, and the factory source reuses ActivityComponent's key set, so fragments and their activity
 * agree on which view models come from the dependency graph.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import app.ideas.HomeFragment;
import app.ideas.IdeaFragment;
import app.ideas.LorvaRioFragment;
import app.ideas.HistoryFragment;
import app.translation.ui.TranslationFragment;
import app.translation.ui.TranslationHistoryFragment;
import app.upgrade.UpgradeDialogFragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of one fragment: sets the fields of each injected fragment and gives fragment
 * view models the same factory source as their activity.
 */
public abstract class FragmentInjector implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint {

    /**
     * Supplied by the concrete component; getHiltInternalFactoryFactory pairs each call's result
     * with the key set.
     */
    public abstract ViewModelComponentBuilder viewModelComponentBuilder();

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Rebuilt on each call, with the same keys as the activity component.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ActivityComponent.viewModelKeys(), viewModelComponentBuilder());
    }

    /**
     * Each inject method is reached through inject below.
     */
    public abstract void injectTranslationFragment(TranslationFragment fragment);

    public abstract void injectTranslationHistoryFragment(TranslationHistoryFragment fragment);

    public abstract void injectHistoryFragment(HistoryFragment fragment);

    public abstract void injectUpgradeDialogFragment(UpgradeDialogFragment fragment);

    public abstract void injectHomeFragment(HomeFragment fragment);

    public abstract void injectIdeaFragment(IdeaFragment fragment);

    public abstract void injectLorvaRioFragment(LorvaRioFragment fragment);

    /** Used by the fragment bases: picks the inject method by the fragment's class. */
    public final void inject(Fragment fragment) {
        // Checks run in this order, so a fragment that is an instance of more than one listed
        // class takes the first matching branch; a fragment of none of them gets no fields set and
        // no error.
        if (fragment instanceof TranslationFragment) {
            injectTranslationFragment((TranslationFragment) fragment);
        } else if (fragment instanceof TranslationHistoryFragment) {
            injectTranslationHistoryFragment((TranslationHistoryFragment) fragment);
        } else if (fragment instanceof HistoryFragment) {
            injectHistoryFragment((HistoryFragment) fragment);
        } else if (fragment instanceof UpgradeDialogFragment) {
            injectUpgradeDialogFragment((UpgradeDialogFragment) fragment);
        } else if (fragment instanceof HomeFragment) {
            injectHomeFragment((HomeFragment) fragment);
        } else if (fragment instanceof IdeaFragment) {
            injectIdeaFragment((IdeaFragment) fragment);
        } else if (fragment instanceof LorvaRioFragment) {
            injectLorvaRioFragment((LorvaRioFragment) fragment);
        }
    }
}

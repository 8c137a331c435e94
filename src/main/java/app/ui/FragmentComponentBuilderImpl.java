package app.ui;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Builds the fragment component from the application and activity components.
 */
public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    public final AppComponent component;
    /**
     * The activity component is kept so fragments can take its view-model builder.
     */
    public final ActivityComponent activityComponent;

    public FragmentComponentBuilderImpl(
            AppComponent component,
            ActivityRetainedComponent retainedComponent,
            ActivityComponent activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    /** The fragment's fields are set by FragmentInjector.inject, so the fragment is not kept. */
    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
        return this;
    }

    @Override
    public FragmentInjectorImpl build() {
        // Each build makes a new injector. All injectors built for one activity share its activity
        // component, so their fragments use the activity's view-model builder source.
        return new FragmentInjectorImpl(component, activityComponent);
    }
}

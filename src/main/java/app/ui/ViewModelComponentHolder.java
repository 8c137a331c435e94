package app.ui;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Pairs the application and activity components so they travel together.
 */
public final class ViewModelComponentHolder implements FragmentComponentBuilder {
    public final AppComponent component;
    public final ActivityComponent activityComponent;

    public ViewModelComponentHolder(
            AppComponent component,
            ActivityRetainedComponent retainedComponent,
            ActivityComponent activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    /** The fragment's fields are set by FragmentInjector.inject, so the fragment is not kept. */
    @Override
    public ViewModelComponentHolder fragment(Fragment fragment) {
        return this;
    }

    @Override
    public ActivityInjectorImpl build() {
        return new ActivityInjectorImpl(component, activityComponent);
    }
}

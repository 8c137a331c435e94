/*
 * Creates activity-retained components from the application component it was given. Each build
 * call yields a separate component, and each component holds its own retained lifecycle.
 */
package app.ui;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

/**
 * Builds the activity-retained component from the application component.
 */
public final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    public final AppComponent component;

    public ActivityRetainedComponentBuilderImpl(AppComponent component) {
        this.component = component;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new ActivityRetainedComponent(component);
    }
}

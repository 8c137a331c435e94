package app.ui;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

/**
 * Carries the application component as a single value.
 */
public final class ComponentHolder implements ActivityRetainedComponentBuilder {
    public final AppComponent component;

    public ComponentHolder(AppComponent component) {
        this.component = component;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new ActivityRetainedComponent(component);
    }
}

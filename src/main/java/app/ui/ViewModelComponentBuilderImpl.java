package app.ui;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the view-model component from the application and activity-retained components.
 */
public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    /**
     * Both components are passed unchanged to every component this builder builds.
     */
    public final AppComponent component;
    public final ActivityRetainedComponent retainedComponent;

    public ViewModelComponentBuilderImpl(AppComponent component, ActivityRetainedComponent retainedComponent) {
        this.component = component;
        this.retainedComponent = retainedComponent;
    }

    /** No view model here reads a SavedStateHandle: the handle is not kept. */
    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    /** No view model here registers on its lifecycle: the lifecycle is not kept. */
    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        return this;
    }

    @Override
    public ViewModelComponentImpl build() {
        // Each call makes a new component, and every such component shares the same app and
        // retained components.
        return new ViewModelComponentImpl(component, retainedComponent);
    }
}

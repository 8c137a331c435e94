package app.ui;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Holds the application component and the activity-retained component as one value.
 */
public final class ModuleHolder implements ViewModelComponentBuilder {
    public final AppComponent component;
    public final ActivityRetainedComponent retainedModule;

    public ModuleHolder(AppComponent component, ActivityRetainedComponent retainedModule) {
        this.component = component;
        this.retainedModule = retainedModule;
    }

    /** No view model here reads a SavedStateHandle: the handle is not kept. */
    @Override
    public ModuleHolder savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    /** No view model here registers on its lifecycle: the lifecycle is not kept. */
    @Override
    public ModuleHolder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        return this;
    }

    @Override
    public ViewModelMapFactory build() {
        return new ViewModelMapFactory(component, retainedModule);
    }
}

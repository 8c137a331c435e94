package app.ui;

import app.modules.ModuleBuilder;

/**
 * Holds the application component and the activity-retained component as one value.
 */
public final class ModuleHolder implements ModuleBuilder {
    public final AppComponent component;
    public final ActivityRetainedComponent retainedModule;

    public ModuleHolder(AppComponent component, ActivityRetainedComponent retainedModule) {
        this.component = component;
        this.retainedModule = retainedModule;
    }
}

/*
 * Keeps the activity-retained scope in one place. It holds the application component and passes
 * that component, together with itself, to each new activity component builder. It also serves one
 * retained lifecycle object, created on first request and returned on every later call.
 */
package app.ui;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import javax.inject.Provider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.internal.DoubleCheck;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public final class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent, GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    public final ActivityRetainedComponent self;

    public Provider<ActivityRetainedLifecycle> retainedProvider;

    public final AppComponent singletonComponent;

    public ActivityRetainedComponent(AppComponent singletonComponent) {
        this.self = this;
        this.singletonComponent = singletonComponent;
        // DoubleCheck caches the first result, so ObjectProvider's new RetainedLifecycleImpl is
        // created only once per component, and every caller then shares that one instance.
        this.retainedProvider = DoubleCheck.provider(new ActivityRetainedComponent.ObjectProvider<ActivityRetainedLifecycle>());
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // Each call returns a fresh builder. Every builder receives the same application component
        // and this component as its parent.
        return new ActivityComponentBuilder(singletonComponent, self);
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return retainedProvider.get();
    }

    // Providers for retained bindings
    public static final class ObjectProvider<T> implements Provider<T> {
        @Override
        public final T get() {
            return (T) new RetainedLifecycleImpl();
        }
    }
}

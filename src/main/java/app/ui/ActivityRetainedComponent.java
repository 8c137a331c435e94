package app.ui;

import app.events.MainThreadNotifier;
import app.inject.Provider;
import app.lifecycle.Subscriber;
import app.scope.SingletonProvider;

public final class ActivityRetainedComponent extends InstallReferrerResult {
    public final ActivityRetainedComponent self;

    public Provider<Subscriber> retainedProvider;

    public final AppComponent singletonComponent;

    public ActivityRetainedComponent(AppComponent singletonComponent) {
        this.self = this;
        this.singletonComponent = singletonComponent;
        // ObjectProvider.get always builds a new MainThreadNotifier; sharing one per component
        // relies on the SingletonProvider wrapper.
        this.retainedProvider = SingletonProvider.of(new ActivityRetainedComponent.ObjectProvider<Subscriber>());
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // A new builder on each call, given both the singleton component and this retained
        // component.
        return new ActivityComponentBuilder(singletonComponent, self);
    }

    @Override
    public final Subscriber subscriber() {
        return retainedProvider.get();
    }

    // Providers for retained bindings
    public static final class ObjectProvider<T> implements Provider<T> {
        @Override
        public final T get() {
            return (T) new MainThreadNotifier();
        }
    }
}

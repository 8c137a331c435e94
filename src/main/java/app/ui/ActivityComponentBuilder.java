package app.ui;

import android.app.Activity;

/**
 * Builds the activity component for one activity. The simple name clashes with Hilt's builder
 * interface, so that interface is named in full.
 */
public final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent retainedComponent;
    /**
     * Stays null until activity(...) is called, and build refuses to run without it.
     */
    public Activity activity;

    public ActivityComponentBuilder(AppComponent singletonComponent, ActivityRetainedComponent retainedComponent) {
        this.singletonComponent = singletonComponent;
        this.retainedComponent = retainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public ActivityComponent build() {
        // Fails here instead of passing a null activity on. The activity is not cleared, so each
        // further build makes another component for the same activity.
        if (activity == null) {
            throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
        }
        return new ActivityComponent(singletonComponent, retainedComponent, activity);
    }
}

package app.ui;

/**
 * Pairs the application and activity components so they travel together.
 */
public final class ViewModelComponentHolder {
    public final AppComponent component;
    public final ActivityComponent activityComponent;

    public ViewModelComponentHolder(
            AppComponent component,
            ActivityRetainedComponent retainedComponent,
            ActivityComponent activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }
}

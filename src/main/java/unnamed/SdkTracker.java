package unnamed;

import android.app.Application;

/**
 * Created at the end of SmartManager.init; holds the application the SDK was started with.
 */
public final class SdkTracker {
    /**
     * The Application that was passed to SmartManager.init.
     */
    public final Application application;

    public SdkTracker(Application application) {
        this.application = application;
    }
}

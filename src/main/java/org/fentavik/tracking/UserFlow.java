/*
 * Logs the simple class name of each activity as it resumes, under the tag TR@CK_Flow; every other
 * lifecycle callback does nothing. It only runs once registered as the application's activity
 * lifecycle callbacks.
 */
package org.fentavik.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs each screen the user reaches (the activity resumed), registered by SmartManager.init.
 */
public final class UserFlow implements Application.ActivityLifecycleCallbacks {
    private final Application application;

    public UserFlow(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume fires on first display and again on every return, so the same screen can be
        // logged many times.
        Log.d("TR@CK_Flow", "Screen " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}

/*
 * Keeps the application's currentActivity set to whichever activity was resumed most recently;
 * every lifecycle callback except resume is empty.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obdarel.ObdaRelApplication

class AppActivityTracker(private val application: ObdaRelApplication): Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    /**
     * This runs on every resume, so the field keeps the last resumed activity even after that
     * activity pauses, stops or is destroyed.
     */
    override fun onActivityResumed(activity: Activity) {
        application.currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}

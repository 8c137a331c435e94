/*
 * Reports session boundaries as app events: a start names the launching activity, and an end also
 * carries the session length in seconds and its interruption count.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.InternalAppEventsLogger

/** Logs the start and end of app sessions as app events. */
internal object SessionLogger {
    fun logSessionStart(activityName: String, appId: String?, context: Context) {
        val params = Bundle(1)
        params.putString("fb_mobile_launch_source", activityName)
        InternalAppEventsLogger(context, appId).logEvent("fb_mobile_activate_app", params)
    }

    fun logSessionEnd(activityName: String, sessionInfo: SessionInfo?, appId: String?) {
        if (sessionInfo == null) {
            return
        }
        val end = sessionInfo.sessionLastEventTime ?: sessionInfo.sessionStartTime
        // Example: start 1000 ms and last event 4500 ms give 3.5 s; no last event, or one before
        // the start, gives 0.
        val lengthSeconds = ((end - sessionInfo.sessionStartTime).coerceAtLeast(0L)) / 1000.0
        val params = Bundle(2)
        params.putInt("fb_mobile_app_interruptions", sessionInfo.interruptionCount)
        params.putString("fb_mobile_launch_source", activityName)
        InternalAppEventsLogger(activityName, appId, null).logEvent("fb_mobile_deactivate_app", lengthSeconds, params)
    }
}

/*
 * Handles an activity resume against the tracker's shared SessionInfo. With no session, it opens
 * one and logs a session start. Otherwise, it compares the gap since the last stored event time
 * with the session timeout, either ending the session and starting a new one or counting an
 * interruption. In every case, the session's time then moves to the resume time and the session is
 * logged.
 */
package app.analytics2

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager

internal class ActivityResumeRunnable(
    val startTime: Long,
    private val appContext: Context,
    val activityName: String
) : Runnable {
    override fun run() {
        val eventTime: Long = startTime
        val activity: String = activityName
        val context: Context = appContext

        // This is read before anything is replaced, so the gap is measured from the time left by
        // the previous pause or resume.
        val lastEventTime: Long? = ActivityLifecycleTracker.sessionInfo?.sessionStartTime

        if (ActivityLifecycleTracker.sessionInfo == null) {
            ActivityLifecycleTracker.sessionInfo = SessionInfo(eventTime, null)
            SessionLogger.logSessionStart(
                activityName,
                ActivityLifecycleTracker.appId,
                context
            )
        } else if (lastEventTime != null) {
            // With the default threshold of 60 (60_000 ms), a gap of 75_000 ms restarts the
            // session, 5_000 ms counts one interruption, and 800 ms changes nothing.
            val timeDiff: Long = eventTime - lastEventTime

            val settings: FetchedAppSettings? = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId())
            var timeThreshold: Int = 60

            if (settings != null) timeThreshold = settings.sessionTimeoutInSeconds

            // The previous session timed out: close it and start a new one
            if (timeDiff > timeThreshold * 1000) {
                // The end is logged with the old SessionInfo before it is replaced below.
                SessionLogger.logSessionEnd(
                    activityName,
                    ActivityLifecycleTracker.sessionInfo,
                    ActivityLifecycleTracker.appId
                )

                SessionLogger.logSessionStart(
                    activityName,
                    ActivityLifecycleTracker.appId,
                    context
                )

                ActivityLifecycleTracker.sessionInfo = SessionInfo(eventTime, null)
            } else if (timeDiff > 1000) {

                ActivityLifecycleTracker.sessionInfo?.let {
                    it.interruptionCount++
                }
            }
        }

        // This resets the stored time for every branch, including a freshly restarted session.
        ActivityLifecycleTracker.sessionInfo?.let {
            it.sessionStartTime = eventTime
        }

        val sessionInfo: SessionInfo? = ActivityLifecycleTracker.sessionInfo

        sessionInfo?.logSession()
    }
}

package app.analytics2

/**
 * Ends the session when no activity came back to the foreground within the timeout after [activityName] paused at
 * [pauseTime].
 */
internal class SessionTimeoutRunnable(private val pauseTime: Long, private val activityName: String) : Runnable {
    override fun run() {
        // An activity came back after the pause, so the session continues.
        if (ActivityLifecycleTracker.activeActivityCount.get() > 0) {
            return
        }
        // Set before logging, so the session length runs up to the pause.
        ActivityLifecycleTracker.sessionInfo?.sessionLastEventTime = pauseTime
        SessionLogger.logSessionEnd(activityName, ActivityLifecycleTracker.sessionInfo, ActivityLifecycleTracker.appId)
        ActivityLifecycleTracker.sessionInfo = null
        // Cleared under the same lock that guards scheduling it.
        synchronized(ActivityLifecycleTracker.lock) {
            ActivityLifecycleTracker.timeoutFuture = null
        }
    }
}

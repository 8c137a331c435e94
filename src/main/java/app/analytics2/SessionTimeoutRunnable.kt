package app.analytics2

/**
 * Ends the session when no activity came back to the foreground within the timeout after [activityName] paused at
 * [pauseTime].
 */
internal class SessionTimeoutRunnable(private val pauseTime: Long, private val activityName: String) : Runnable {
    override fun run() {
        if (AdParamsDecryptor.activeActivityCount.get() > 0) {
            return
        }
        AdParamsDecryptor.sessionInfo?.sessionLastEventTime = pauseTime
        HistoryFragment.logSessionEnd(activityName, AdParamsDecryptor.sessionInfo, AdParamsDecryptor.appId)
        AdParamsDecryptor.sessionInfo = null
        synchronized(AdParamsDecryptor.lock) {
            AdParamsDecryptor.timeoutFuture = null
        }
    }
}

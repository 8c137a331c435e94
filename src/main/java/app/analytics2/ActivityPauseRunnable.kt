/*
 * Records an activity pause against the session state shared through ActivityLifecycleTracker. It
 * makes sure a SessionInfo exists and stamps it with the pause time. When no activity is counted
 * as active, it schedules a SessionTimeoutRunnable under the tracker's lock. It then logs time
 * spent on the view when automatic logging allows it, and always ends by having the session log
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.analytics2

import android.content.Context
import android.os.Bundle
import app.crash.CrashGuard
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * startTime is a millisecond timestamp, since the gap from lastSuspendTime is divided by 1000 to
 * get seconds.
 */
internal class ActivityPauseRunnable(
    val startTime: Long,
    private val activityName: String
) : Runnable {
    override fun run() {
        val eventTime: Long = startTime
        val activity: String = activityName

        if (ActivityLifecycleTracker.sessionInfo == null) {
            // A pause with no session yet opens one starting at the pause time, so the stamp below
            // always has a session to land on.
            ActivityLifecycleTracker.sessionInfo = SessionInfo(eventTime, null)
        }

        val sessionInfo: SessionInfo? = ActivityLifecycleTracker.sessionInfo

        // Despite its name, sessionStartTime is overwritten with every pause time;
        // ActivityResumeRunnable measures the gap from this value to decide whether the session
        // timed out.
        sessionInfo?.sessionStartTime = eventTime

        // No activity left in the foreground: schedule the session timeout
        if (ActivityLifecycleTracker.activeActivityCount.get() <= 0) {
            val timeoutTask: SessionTimeoutRunnable = SessionTimeoutRunnable(eventTime, activity)

            // Scheduling and storing timeoutFuture happen together under the tracker's lock.
            synchronized(ActivityLifecycleTracker.lock) {
                val scheduler: ScheduledExecutorService = ActivityLifecycleTracker.scheduler
                val settings: FetchedAppSettings? = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId())
                // Sixty seconds is used when no cached settings exist; getAppSettingsWithoutQuery
                // only reads what is already available and does not fetch.
                var value: Int = 60

                if (settings != null) value = settings.sessionTimeoutInSeconds

                ActivityLifecycleTracker.timeoutFuture = scheduler.schedule(
                    timeoutTask,
                    value.toLong(),
                    TimeUnit.SECONDS
                )

                Unit
            }
        }

        // With lastSuspendTime 10_000 and eventTime 15_500, this gives 5 seconds, because integer
        // division truncates; a gap under one second gives 0, and the event below is skipped.
        val inactiveSeconds: Long = if (ActivityLifecycleTracker.lastSuspendTime > 0) {
            (eventTime - ActivityLifecycleTracker.lastSuspendTime) / 1000L
        } else {
            0L
        }

        val appContext: Context = FacebookSdk.getApplicationContext()
        val settings: FetchedAppSettings? = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)

        // All three conditions must hold, and the SDK-wide auto-log flag is checked again inside.
        if (settings != null && settings.automaticLoggingEnabled && inactiveSeconds > 0L) {
            val loggerClient: AppEventsLoggerImpl = AppEventsLoggerImpl(appContext, null, null)

            val params: Bundle = Bundle(1)
            params.putCharSequence("fb_aa_time_spent_view_name", activity)

            val inactiveTime: Double = inactiveSeconds.toDouble()

            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                // Logging is skipped for a logger CrashGuard has already recorded a failure for;
                // any Throwable from logEvent goes to CrashGuard.report instead of escaping run.
                if (!CrashGuard.wasReported(loggerClient)) {
                    try {
                        loggerClient.logEvent(
                            "fb_aa_time_spent_on_view",
                            inactiveTime,
                            params,
                            false,
                            ActivityLifecycleTracker.currentSessionId()
                        )
                    } catch (e: Throwable) {
                        CrashGuard.report(loggerClient, e)
                    }
                }
            }
        }

        // Runs on every pause, whether or not a timeout was scheduled or an event was logged.
        ActivityLifecycleTracker.sessionInfo?.logSession()
    }
}

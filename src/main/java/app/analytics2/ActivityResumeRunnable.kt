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

        // Read before sessionInfo may be replaced below.
        val lastEventTime: Long? = AdParamsDecryptor.sessionInfo?.sessionStartTime

        if (AdParamsDecryptor.sessionInfo == null) {
            AdParamsDecryptor.sessionInfo = AdEventLogger(eventTime, null)
            // No session yet: this resume starts the first one.
            HistoryFragment.logSessionStart(
                activityName,
                AdParamsDecryptor.appId,
                context
            )
        } else if (lastEventTime != null) {
            val timeDiff: Long = eventTime - lastEventTime

            val settings: FetchedAppSettings? = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId())
            var timeThreshold: Int = 60

            if (settings != null) timeThreshold = settings.sessionTimeoutInSeconds

            // The previous session timed out: close it and start a new one
            if (timeDiff > timeThreshold * 1000) {
                HistoryFragment.logSessionEnd(
                    activityName,
                    AdParamsDecryptor.sessionInfo,
                    AdParamsDecryptor.appId
                )

                HistoryFragment.logSessionStart(
                    activityName,
                    AdParamsDecryptor.appId,
                    context
                )

                AdParamsDecryptor.sessionInfo = AdEventLogger(eventTime, null)
            } else if (timeDiff > 1000) {

                AdParamsDecryptor.sessionInfo?.let {
                    it.interruptionCount++
                }
            }
        }

        // The resume time is stored so the next resume measures its gap from here.
        AdParamsDecryptor.sessionInfo?.let {
            it.sessionStartTime = eventTime
        }

        val sessionInfo: AdEventLogger? = AdParamsDecryptor.sessionInfo

        sessionInfo?.logSession()
    }
}

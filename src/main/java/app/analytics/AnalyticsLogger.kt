package app.analytics

import android.content.Context

/**
 * Forwards each event unchanged to tracking.EventLogger, with the context passed at construction.
 */
class AnalyticsLogger(private val context: Context) {
    fun logEvent(name: String, params: Map<String, String>) {
        tracking.EventLogger.logEvent(context, name, params)
    }
}

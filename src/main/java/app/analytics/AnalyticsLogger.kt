package app.analytics

import android.content.Context

/**
 * Forwards each event unchanged to the SDK-side analytics.AnalyticsLogger, with the context passed at construction.
 */
class AnalyticsLogger(private val context: Context) {
    fun logEvent(name: String, params: Map<String, Any?> = emptyMap()) {
        analytics.AnalyticsLogger.logEvent(context, name, params)
    }
}

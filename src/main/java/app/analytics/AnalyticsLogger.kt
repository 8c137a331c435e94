package app.analytics

import android.content.Context

/**
 * Forwards each event unchanged to the SDK-side analytics.AnalyticsLogger, with the context passed at construction.
 */
class AnalyticsLogger(private val context: Context) {
    fun logEvent(name: String, params: Map<String, Any?> = emptyMap()) {
        analytics.AnalyticsLogger.logEventMap(context, name, params)
    }

    /** The name other callers give [logEvent] (map README "Budget" fallback 10). */
    fun log(name: String, params: Map<String, Any?> = emptyMap()) = logEvent(name, params)

    /** The name other callers give [logEvent] (map README "Budget" fallback 10). */
    fun track(name: String, params: Map<String, Any?> = emptyMap()) = logEvent(name, params)

    /** The name other callers give [logEvent] (map README "Budget" fallback 10). */
    fun event(name: String, params: Map<String, Any?> = emptyMap()) = logEvent(name, params)
}

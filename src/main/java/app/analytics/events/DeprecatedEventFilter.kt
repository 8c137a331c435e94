/*
 * Drops app events whose names the fetched app settings mark as deprecated. loadDeprecatedEvents
 * parses the settings' restrictive-data JSON. Keys flagged is_deprecated_event go into
 * deprecatedEvents, and every other key is kept in configs with its deprecated_param list.
 * filterDeprecatedEvents removes matching events from a batch in place, but only while enabled is
 * true. Each method returns at once if CrashGuard already holds a report for its key, and hands
 * non-Exception throwables to CrashGuard.
 */
package app.analytics.events

import androidx.annotation.RestrictTo
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import app.crash.CrashGuard
import org.json.JSONObject

/** Filters out deprecated events; the deprecation config comes from the app settings.  */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object DeprecatedEventFilter {
    /**
     * Starts false; while false, filterDeprecatedEvents leaves every batch unchanged.
     */
    @JvmField
    var enabled = false
    /**
     * One entry per settings key not flagged as a deprecated event; cleared at the start of each
     * non-empty parse.
     */
    @JvmField
    val configs = ArrayList<DeprecatedEventConfig>()
    /**
     * Filled by loadDeprecatedEvents and read by filterDeprecatedEvents to decide which names to
     * drop.
     */
    @JvmField
    val deprecatedEvents = HashSet<String?>()

    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<AppEvent?>) {
        if (CrashGuard.wasReported(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // Removing through the iterator lets the list shrink mid-loop without
            // ConcurrentModificationException; e.g. [A, X, B] with X deprecated becomes [A, B].
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                // A null element throws here; the catch reports it to CrashGuard and keeps
                // removals already made.
                val eventName = event!!.name
                if (deprecatedEvents.contains(eventName)) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            CrashGuard.report(DeprecatedEventFilter::class.java, e)
        }
    }

    /** Load deprecated events and params from the app settings  */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashGuard.wasReported(this)) {
            return
        }
        try {
            // Without settings for the application id, nothing is loaded and earlier state stays.
            val settings = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false) ?: return
            val rawDeprecatedConfig = settings.restrictiveDataSetting
            // A null or empty config keeps the previous configs and deprecated names.
            if (rawDeprecatedConfig != null && rawDeprecatedConfig.isNotEmpty()) {
                val deprecatedConfig = JSONObject(rawDeprecatedConfig)
                configs.clear()
                val keys = deprecatedConfig.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // A non-object value makes getJSONObject throw; that Exception is swallowed,
                    // ending the parse with the entries read so far.
                    val event = deprecatedConfig.getJSONObject(key)
                    if (event != null) {
                        // A missing or false is_deprecated_event flag sends the key to configs
                        // instead.
                        if (event.optBoolean("is_deprecated_event")) {
                            deprecatedEvents.add(key)
                        } else {
                            val arr = event.optJSONArray("deprecated_param")
                            val params = ArrayList<String>()
                            val config = DeprecatedEventConfig(key, params)
                            if (arr != null) {
                                config.setDeprecatedParams(Utility.jsonArrayToStringList(arr))
                            }
                            configs.add(config)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Swallow
        } catch (e: Throwable) {
            CrashGuard.report(this, e)
        }
    }

    /**
     * Pairs an event name with its deprecated parameter names; setDeprecatedParams replaces the
     * list given at construction.
     */
    class DeprecatedEventConfig(val eventName: String?, deprecatedParams: List<String>) {
        private var deprecatedParams: List<String>

        fun setDeprecatedParams(deprecatedParams: List<String>) {
            this.deprecatedParams = deprecatedParams
        }

        init {
            this.deprecatedParams = deprecatedParams
        }
    }
}

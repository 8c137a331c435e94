package app.analytics2

import android.content.Context
import app.AppContext
import java.util.UUID

/** One app session: when its last activity event happened, how often it was interrupted, and its id. */
internal class SessionInfo(var sessionStartTime: Long, var sessionLastEventTime: Long?) {
    var interruptionCount = 0

    /**
     * Random for each instance and fixed for its lifetime.
     */
    val sessionId: UUID = UUID.randomUUID()

    /** Stores the session so a later process can continue or close it. */
    fun logSession() {
        // Without a context nothing is stored.
        val context = AppContext.appContext ?: return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong("sessionStartTime", sessionStartTime)
            .putLong("sessionLastEventTime", sessionLastEventTime ?: sessionStartTime)
            .putInt("interruptionCount", interruptionCount)
            .putString("sessionId", sessionId.toString())
            .apply()
    }

    companion object {
        const val PREFS = "com.facebook.appevents.SessionInfo"
    }
}

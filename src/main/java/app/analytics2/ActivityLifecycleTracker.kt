package app.analytics2

import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * The activity lifecycle tracker's state: the current session, how many activities are in the foreground, and the
 * pending session timeout.
 */
internal object ActivityLifecycleTracker {
    @Volatile
    var sessionInfo: SessionInfo? = null

    /**
     * SessionTimeoutRunnable ends the session only when this count is zero.
     */
    val activeActivityCount = AtomicInteger(0)

    /** Guards scheduling and replacing [timeoutFuture]. */
    val lock = Any()

    /**
     * Single thread, so the scheduled timeouts run one at a time.
     */
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    @Volatile
    var timeoutFuture: ScheduledFuture<*>? = null

    /** When the app last went to the background (ms), 0 when unknown. */
    @Volatile
    var lastSuspendTime: Long = 0

    /** The app id sessions are logged for; null until tracking starts with one. */
    @Volatile
    var appId: String? = null

    /**
     * Null while no session is open.
     */
    fun currentSessionId(): UUID? = sessionInfo?.sessionId
}

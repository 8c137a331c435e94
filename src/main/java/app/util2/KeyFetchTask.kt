package app.util2

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

/**
 * Reads the key set at [url] and stores the key of [kid] (null when the set has none or the read fails) in
 * [keyResult], then signals [condition] under [lock].
 */
class KeyFetchTask(
    private val url: URL,
    private val keyResult: Ref.ObjectRef<String>,
    private val kid: String,
    private val lock: ReentrantLock,
    private val condition: Condition
) : Runnable {
    override fun run() {
        try {
            val connection = url.openConnection() as HttpURLConnection
            try {
                val body = connection.inputStream.bufferedReader().use { it.readText() }
                // optString returns "" for a missing key, and ifEmpty turns that, or an empty
                // value, into null.
                keyResult.element = JSONObject(body).optString(kid).ifEmpty { null }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            keyResult.element = null
        } finally {
            // Signalling in finally wakes the waiter on success and on failure alike; signal needs
            // the lock held, hence withLock.
            lock.withLock { condition.signal() }
        }
    }
}

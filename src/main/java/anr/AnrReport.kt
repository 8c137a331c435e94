package anr

import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * One ANR report: the cause and the main thread's stack (a JSON array text), kept as a file named after the time
 * it was taken (anr_log_<ms>.json) in [AnrUtils.reportDirectory].
 */
class AnrReport {
    private val cause: String?
    private val stack: String?
    private val timestamp: Long?
    val path: String

    constructor(cause: String?, stack: String) {
        this.cause = cause
        this.stack = stack
        // The timestamp is in seconds, but the file name uses milliseconds from a separate clock
        // read.
        this.timestamp = System.currentTimeMillis() / 1000
        this.path = "anr_log_" + System.currentTimeMillis() + ".json"
    }

    constructor(file: File) {
        path = file.name
        // An unreadable or malformed file leaves every field null, so the report is invalid.
        val json = try {
            JSONObject(file.readText())
        } catch (e: Exception) {
            null
        }
        // Empty strings count as missing. A negative or absent timestamp becomes null.
        cause = json?.optString("reason")?.ifEmpty { null }
        stack = json?.optString("callstack")?.ifEmpty { null }
        timestamp = json?.optLong("timestamp", -1L)?.takeIf { it >= 0 }
    }

    /** A report needs its stack and time. */
    val isValid: Boolean
        get() = stack != null && timestamp != null

    /** Newer reports first. */
    fun compareWith(other: AnrReport): Int {
        // Example: this=200 and other=100 gives -1, so the newer report comes first.
        val t = timestamp ?: return -1
        val o = other.timestamp ?: return 1
        return o.compareTo(t)
    }

    /** Writes the report to its file, if it is valid. */
    fun send() {
        // Invalid reports are never written.
        if (isValid) {
            AnrUtils.write(path, toString())
        }
    }

    override fun toString(): String {
        val json = JSONObject()
        try {
            json.put("device_os_version", android.os.Build.VERSION.RELEASE)
            json.put("device_model", android.os.Build.MODEL)
            if (cause != null) json.put("reason", cause)
            if (stack != null) json.put("callstack", stack)
            if (timestamp != null) json.put("timestamp", timestamp)
            json.put("type", "ANRReport")
        } catch (e: JSONException) {
        }
        return json.toString()
    }
}

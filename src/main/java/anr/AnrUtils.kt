package anr

import android.content.Context
import app.AppContext
import app.net.Endpoints
import app.network.HttpClient
import app.network.HttpResponse
import com.facebook.FacebookSdk
import org.json.JSONArray
import java.io.File
import java.io.FilenameFilter

/** Where ANR reports are kept, which threads they are taken for, and their upload. */
object AnrUtils {
    private const val DIRECTORY = "instrument"

    /** Matches the report files (anr_log_<ms>.json). */
    val reportFileFilter = FilenameFilter { _, name -> name.matches(Regex("^anr_log_[0-9]+\\.json$")) }

    /** The report directory in the app's cache, created when missing; null before the app has a context. */
    fun reportDirectory(): File? {
        val context: Context = AppContext.appContext ?: return null
        val dir = File(context.cacheDir, DIRECTORY)
        // If the directory cannot be created, write and delete silently do nothing.
        return if (dir.exists() || dir.mkdirs()) dir else null
    }

    /** Whether [thread] is running the SDK's code (a frame of a com.facebook class), so its hang is reported. */
    fun isValidThread(thread: Thread): Boolean =
        thread.stackTrace.any { it.className.startsWith("com.facebook") }

    fun write(name: String, content: String) {
        val dir = reportDirectory() ?: return
        try {
            File(dir, name).writeText(content)
        } catch (e: Exception) {
        }
    }

    fun delete(name: String?): Boolean {
        if (name == null) return false
        val dir = reportDirectory() ?: return false
        // False when the file is missing, the name is null, or there is no directory.
        return File(dir, name).delete()
    }

    /** Posts [reports] under [key] to the app's instruments endpoint; without an app id the callback gets an error. */
    fun uploadReports(key: String, reports: JSONArray, callback: HttpClient.Callback) {
        // Any failure while reading the app id counts as having no app id.
        val appId = try {
            FacebookSdk.getApplicationId()
        } catch (e: Exception) {
            null
        }
        if (appId.isNullOrEmpty()) {
            callback.onResponse(HttpResponse("No application id to upload reports for", null))
            return
        }
        val url = Endpoints.resolve("https://graph.facebook.com/$appId/instruments")
        HttpClient.post(url, mapOf(key to reports.toString()), callback)
    }
}

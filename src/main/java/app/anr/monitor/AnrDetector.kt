/*
 * Detects when this process is not responding and sends one report per distinct main-thread stack.
 * The logger runnable gets the ActivityManager from the application context, calls checkForAnr and
 * swallows any exception. checkForAnr looks for this process among those the system lists in an
 * error state. It turns the main thread's stack into a JSON array of frame strings. It sends an
 * AnrReport only when that stack differs from lastStack.
 */
package app.anr.monitor

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import anr.AnrReport
import anr.AnrUtils
import app.crash.CrashGuard
import com.facebook.FacebookSdk
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * Anr detector. Detects an ANR of this process and generates a report from the main thread's stack.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrDetector {
    val uid = Process.myUid()
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the JSON stack of the last report sent, so the same frozen stack is not reported twice
     * in a row.
     */
    var lastStack = ""

    val logger = Runnable {
        try {
            checkForAnr(FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        } catch (e: Exception) {
        }
    }
    @VisibleForTesting
    fun checkForAnr(manager: ActivityManager) {
        // Does nothing after CrashGuard has recorded a failure under this class.
        if (CrashGuard.wasReported(AnrDetector::class.java)) {
            return
        }
        try {
            val processes: List<ActivityManager.ProcessErrorStateInfo> = manager.processesInErrorState ?: return
            for (process in processes) { // Skip processes that are not responding or belong to another app
                // Continues past any entry whose condition isn't NOT_RESPONDING or whose uid isn't
                // this process's uid.
                if (process.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING || process.uid != uid) {
                    continue
                }
                val main = Looper.getMainLooper().thread
                val stackTrace = main.stackTrace
                val stack = JSONArray()
                for (s in stackTrace) {
                    stack.put(s.toString())
                }
                val currentStack = stack.toString()
                // lastStack only changes when the thread passes isValidThread, so a rejected stack
                // is checked again on the next call.
                if (currentStack != lastStack) {
                    if (AnrUtils.isValidThread(main)) {
                        lastStack = currentStack
                        val message = process.shortMsg
                        val report = AnrReport(message, currentStack)
                        report.send()
                    }
                }
            }
        } catch (t: Throwable) {
            // Any failure goes to CrashGuard under this class instead of reaching the caller.
            CrashGuard.report(AnrDetector::class.java, t)
        }
    }

}

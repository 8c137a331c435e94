/*
 * Records which owners had a failure reported. When the SDK allows reporting, it also analyzes the
 * throwable and saves a crash report. Nothing happens while enabled is false.
 */
package app.crash

import app.crashreport.CrashAnalyzer
import app.crashreport.CrashReport
import app.sdk.SdkSettings
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {

    var enabled = false

    /**
     * Weak keys let recorded owners be garbage collected, and their entries then drop out of the
     * set.
     */
    private val reportedObjects =
        Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    fun report(owner: Any, throwable: Throwable?) {

        if (!enabled) return

        reportedObjects.add(owner)

        if (SdkSettings.isReportingEnabled()) {
            CrashAnalyzer.analyze(throwable)

            CrashReport(
                throwable,
                CrashReport.Type.CrashShield
            ).save()
        }
    }

    fun wasReported(owner: Any): Boolean {
        return reportedObjects.contains(owner)
    }
}

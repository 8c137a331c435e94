/*
 * Uploads the stored ANR reports under the key "anr_reports". The files in AnrUtils' report
 * directory that pass its filter are loaded as AnrReport objects, and invalid ones are dropped.
 * The rest are sorted with ReportComparator. At most MAX_REPORT_COUNT of them go into the uploaded
 * JSON array. The listener is given the whole sorted list.
 */
package app.anr.monitor

import anr.AnrReport
import anr.AnrUtils
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import app.crash.CrashGuard
import com.facebook.internal.Utility
import org.json.JSONArray
import app.reports.ValidReportsListener
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * ANR reporter. Collects the valid reports from the report directory and passes them on.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReports {
    val isSending = AtomicBoolean(false)

    @VisibleForTesting
    fun sendAnrReports() {
        if (CrashGuard.wasReported(AnrReports::class.java)) {
            return
        }
        try {
            // Returns before any file is read while data processing is restricted.
            if (Utility.isDataProcessingRestricted) {
                return
            }
            // Fetch all the current reports
            val reportDirectory = AnrUtils.reportDirectory()
            // A missing directory or a failed listing becomes an empty array, so the upload still
            // runs with an empty contents array.
            val reportFiles: Array<out File> = reportDirectory?.listFiles(AnrUtils.reportFileFilter) ?: emptyArray()
            val reports: MutableList<AnrReport> = ArrayList(reportFiles.size)
            for (f in reportFiles) {
                val report = AnrReport(f)
                reports.add(report)
            }
            val validReports: MutableList<AnrReport> = ArrayList()
            for (report in reports) {
                if (report.isValid) {
                    validReports.add(report)
                }
            }
            // Sort the valid reports
            val sortedReports = validReports.sortedWith(ReportComparator())
            // Put at most MAX_REPORT_COUNT of the sorted reports into the array
            val contents = JSONArray()
            // For example, with 8 valid reports only the first 5 sorted ones are sent.
            val count = min(sortedReports.size, MAX_REPORT_COUNT)
            for (i in 0 until count) {
                val report = sortedReports[i]
                contents.put(report)
            }
            // The listener gets every valid sorted report, not only the ones put into contents.
            AnrUtils.uploadReports("anr_reports", contents, ValidReportsListener(sortedReports))
        } catch (t: Throwable) {
            // Errors are handed to CrashGuard, and later calls then return at the first guard.
            CrashGuard.report(AnrReports::class.java, t)
        }
    }

    private val MAX_REPORT_COUNT = 5
}

/*
 * Orders ANR reports with AnrReport.compareWith, and treats them as equal once CrashGuard has a
 * failure under AnrReports or the comparison throws.
 */
package app.anr.monitor

import anr.AnrReport
import app.crash.CrashGuard
import java.util.Comparator

class ReportComparator : Comparator<AnrReport> {
    override fun compare(x: AnrReport, y: AnrReport): Int {
        if (CrashGuard.wasReported(AnrReports::class.java)) {
            return 0
        }
        try {
            return x.compareWith(y)
        } catch (t: Throwable) {
            CrashGuard.report(AnrReports::class.java, t)
        }
        return 0
    }
}

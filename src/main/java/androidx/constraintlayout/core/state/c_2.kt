package androidx.constraintlayout.core.state

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import com.applovin.exoplayer2.ab
import com.applovin.exoplayer2.aj
import com.applovin.exoplayer2.ax
import com.applovin.exoplayer2.ba_2
import com.applovin.exoplayer2.g_2
import com.facebook.internal.e0_2
import com.facebook.internal.l
import com.facebook.internal.m_2
import com.facebook.internal.n_2
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import java.io.File
import k8.w_2
import m4.k0_2
import org.json.JSONArray
import w5.o_2

/**
 * One class serves several single-method interfaces. Methods that switch on kind pick their branch
 * from it, and the others ignore it.
 */
class c_2(
    @JvmField val kind: Int,
) : Interpolator,
    g_2.a_2,
    l.a_2,
    o_2.a_2,
    TextInputLayout.f,
    d9.f.a_2,
    k8.e_2 {

    override fun getInterpolation(input: Float): Float {
        return Transition.d(input)
    }

    /**
     * Kinds 1 to 4 each map to their own bundle parser. Any other kind, including 0, falls to the
     * last parser.
     */
    override fun fromBundle(bundle: Bundle): g_2 {
        return when (kind) {
            1 -> ab.b(bundle)
            2 -> aj.c(bundle)
            3 -> ax.c(bundle)
            4 -> ba_2.c_2.b(bundle)
            else -> com.applovin.exoplayer2.j.c_2.e_2.b(bundle)
        }
    }

    /**
     * The first matching feature wins, so a device reporting both television and watch gives "tv".
     * When none match, the result is an empty string.
     */
    override fun c(context: Context): String {
        return when {
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) -> "tv"
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH) -> "watch"
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) -> "auto"
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_EMBEDDED) -> "embedded"
            else -> ""
        }
    }

    override fun apply(input: Any?): Any {
        val cursor = input as Cursor
        // Only the row count is read: true when there is at least one row. Input that is not a
        // Cursor throws ClassCastException.
        return cursor.count > 0
    }

    override fun b(w: w_2): Any {
        return when (kind) {
            0 -> TransportRegistrar.a(w)
            else -> FirebaseInstallationsRegistrar.a(w)
        }
    }

    /**
     * Kind 6 registers three feature checks, each built with kind 8. Every other kind uploads
     * stored error reports.
     */
    override fun d(enabled: Boolean) {
        when (kind) {
            6 -> {
                // One check per report feature: crash, error and ANR.
                if (enabled && k0_2.b()) {
                    n_2.c(
                        m_2(
                            b_2(8),
                            l.b_2.CrashReport
                        )
                    )
                    n_2.c(
                        m_2(
                            c_2(kind = 8),
                            l.b_2.ErrorReport
                        )
                    )
                    n_2.c(
                        m_2(
                            d_2(8),
                            l.b_2.AnrReport
                        )
                    )
                }
            }
            else -> {
                if (enabled && k0_2.b() && !e0_2.y()) {
                    val reportDir = a5.e_2.b()
                    val filteredFiles: Array<File> = if (reportDir == null) {
                        arrayOf()
                    } else {
                        reportDir.listFiles(e5.c_2())
                    }
                    val validReports = mutableListOf<e5.a_2>()
                    for (file in filteredFiles) {
                        val throwable = e5.a_2(file)
                        // Reports missing either b or c are dropped before sorting.
                        val isValid = throwable.b != null && throwable.c != null
                        if (isValid) {
                            validReports.add(throwable)
                        }
                    }
                    // Sorting happens before truncation, so the comparator decides which reports
                    // survive the 1000 cap.
                    validReports.sortWith(com.applovin.exoplayer2.j.m_2(1))
                    val validReportsJson = JSONArray()
                    for (i in validReports.indices) {
                        // At most 1000 reports go into the JSON array, but e5.b_2 receives the
                        // whole validReports list.
                        if (i >= 1000) {
                            break
                        }
                        validReportsJson.put(validReports[i])
                    }
                    a5.e_2.e(
                        "error_reports",
                        validReportsJson,
                        e5.b_2(validReports)
                    )
                }
            }
        }
    }
}

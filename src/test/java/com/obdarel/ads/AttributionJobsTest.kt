package com.obdarel.ads

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.obdarel.ObdaRelApplication
import okhttp3.ResponseBody.Companion.toResponseBody
import org.fentavik.SmartManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import server.StandInServer
import unnamed.AttributionManager
import unnamed.PreInstallCallback

/**
 * The attribution requests of the started app against the stand-in server (issue 25), beside AdsJobsTest.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionJobsTest {
    private val app = ApplicationProvider.getApplicationContext<ObdaRelApplication>()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("condition not met within 10 s", condition())
    }

    @Test
    fun aServerErrorOnTheLocalInstallIsRetriedUntilTheInstallIsRegistered() {
        val attribution = AttributionManager.getInstance(app)
        idleUntil { attribution.prefs.getBoolean("LocalInstallRegistered", false) && SmartManager.initComplete }
        attribution.prefs.edit().putBoolean("LocalInstallRegistered", false).commit()
        val sent = StandInServer.requests().count { it.startsWith("POST /preinstall ") }

        // the server fails the request with a 500 and its error answer; the callback sends the install again
        val call = attribution.getTrackerApi().sendLocalInstall(attribution.localInstallInfo)
        PreInstallCallback(attribution, app, attribution)
            .onResponse(call, Response.error(500, """{"ec":1,"em":"server busy"}""".toResponseBody(null)))
        idleUntil { attribution.prefs.getBoolean("LocalInstallRegistered", false) }
        assertTrue(StandInServer.requests().count { it.startsWith("POST /preinstall ") } > sent)
    }
}

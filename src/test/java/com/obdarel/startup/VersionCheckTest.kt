package com.obdarel.startup

import android.app.Activity
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.net.Endpoints
import com.obdarel.ForceUpdateActivity
import com.obdarel.ObdaRelApplication
import com.obdarel.R
import com.obdarel.testing.StandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import model.VersionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.time.Duration

/** The version check against the stand-in server's version JSON, and the foreground loop that repeats it. */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    private val app = ApplicationProvider.getApplicationContext<ObdaRelApplication>()
    private lateinit var baseUrl: String

    @Before
    fun startServer() {
        baseUrl = StandIn.start()
    }

    @After
    fun resetServer() {
        // Clearing these keys gives the next test the server's defaults. The base URL is restored
        // because some tests point it elsewhere.
        listOf("minRequiredVersionCode", "minRecommendedVersionCode", "resumeTtlMinutes")
            .forEach { StandInServer.set("version.$it", null) }
        System.setProperty(Endpoints.BASE_URL_PROPERTY, baseUrl)
    }

    @Test
    fun failedCheckFallsBackToTheCachedVersion() {
        StandInServer.set("version.minRecommendedVersionCode", 12)
        // The second value shows whether the server answered. When it did not, the version stored
        // by the previous call comes back with false.
        assertEquals(VersionInfo(0, 12) to true, runBlocking { app.appRepository.fetchVersion() })

        // Port 1 on loopback refuses the connection, so the check fails.
        System.setProperty(Endpoints.BASE_URL_PROPERTY, "http://127.0.0.1:1")
        assertEquals(VersionInfo(0, 12) to false, runBlocking { app.appRepository.fetchVersion() })
        // an error status with a JSON body (the stand-in's 404) is no version either
        System.setProperty(Endpoints.BASE_URL_PROPERTY, "$baseUrl/gone")
        assertEquals(VersionInfo(0, 12) to false, runBlocking { app.appRepository.fetchVersion() })
    }

    @Test
    fun storedVersionWithoutAFieldReadsItAsZero() {
        // The stored JSON has no minRequiredVersionCode, which reads as 0 below.
        runBlocking { app.appRepository.saveVersion("""{"minRecommendedVersionCode": 12}""") }
        System.setProperty(Endpoints.BASE_URL_PROPERTY, "http://127.0.0.1:1")
        assertEquals(VersionInfo(0, 12) to false, runBlocking { app.appRepository.fetchVersion() })
    }

    @Test
    fun loopRechecksAfterTheTtlAndARequiredUpdateHasNoWayBack() {
        val update = updateScreenAfterTtl("version.minRequiredVersionCode")
        assertTrue(update.intent.getBooleanExtra(ForceUpdateActivity.EXTRA_REQUIRED, false))

        // For a required update, back must not close the screen.
        update.onBackPressed()
        assertFalse(update.isFinishing)
    }

    @Test
    fun optionalUpdateCanBeSkipped() {
        val update = updateScreenAfterTtl("version.minRecommendedVersionCode")
        update.findViewById<android.view.View>(R.id.skipContainer).performClick()

        assertTrue(update.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(update).resultCode)
        assertTrue(shadowOf(update).resultIntent.getBooleanExtra("close", false))
    }

    /**
     * A first check stores a one-minute TTL and no update; the server then asks for an update through [key], and the
     * loop started when the app comes to the foreground opens the update screen once the TTL has passed.
     */
    private fun updateScreenAfterTtl(key: String): ForceUpdateActivity {
        StandInServer.set("version.resumeTtlMinutes", 1)
        runBlocking { app.appRepository.fetchVersion() }
        // The update request is set only after the first check, so the stored version asks for
        // none until the loop checks again.
        StandInServer.set(key, 11)

        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obdarel.androidx-startup")
        val foreground = Robolectric.buildActivity(ForceUpdateActivity::class.java).setup().get()
        // the loop waits on the application scope: on the main looper, Robolectric's clock can pass the TTL. The
        // process lifecycle is static in the sandbox, so the loop is restarted here as each return to the foreground does
        app.appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        app.scheduleVersionCheck()
        // Before the TTL has passed, no update screen may have been started.
        settle(rounds = 25)
        assertEquals(null, shadowOf(foreground).peekNextStartedActivity())

        // This moves the looper clock by exactly the one-minute TTL stored above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        settle { shadowOf(foreground).peekNextStartedActivity() != null }
        val started = shadowOf(foreground).nextStartedActivity
        assertEquals(ForceUpdateActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(ForceUpdateActivity::class.java, started).setup().get()
    }

    /** Runs the main looper while the IO work of the check finishes. */
    private fun settle(rounds: Int = 100, done: () -> Boolean = { false }) {
        // idle() runs what is due without moving the looper clock. At most 100 rounds of 20 ms
        // give about 2 s of real time.
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            // This return leaves settle itself, not just the current round, because repeat is
            // inline.
            if (done()) return
            Thread.sleep(20)
        }
    }
}

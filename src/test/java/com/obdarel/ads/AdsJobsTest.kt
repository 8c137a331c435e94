/*
 * Drives the started app's ad, analytics, attribution and push code under Robolectric. Results are
 * read from the SDK flags, the attribution preferences, the requests StandInServer logged, the
 * recorded analytics events and the AppOpenManager log tag. Background work is awaited by pumping
 * the main looper, and each event check diffs against a snapshot taken just before its step. The
 * After hook puts the subscription and app-open flags back, so a paid-user step cannot carry into
 * the next test.
 */
package com.obdarel.ads

import ads.RewardedAdsHelper
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import app.ui.AppSmartManagerCoroutine
import com.apphud.sdk.Apphud
import com.obdarel.ForceUpdateActivity
import com.obdarel.ObdaRelApplication
import com.obdarel.R
import com.yandex.metrica.YandexMetrica
import dialogs.FeatureDialogLauncher
import events.EventSink
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.fentavik.FirebaseMessagingMasterService
import org.fentavik.SmartManager
import org.fentavik.ads.AppOpenManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import retrofit2.Response
import server.StandInServer
import unnamed.AdUnitConfig
import unnamed.AttributionManager
import unnamed.PreInstallCallback

/**
 * The ad, analytics, attribution and push jobs of the started app (issue 7). The SDK keeps process-wide static state
 * (as on a device, one process per app start); Robolectric keeps it between the tests of one sandbox, so each test
 * reads only what its own steps added.
 */
@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {
    private val app = ApplicationProvider.getApplicationContext<ObdaRelApplication>()

    @After
    fun resetSdkFlags() {
        Apphud.testActiveSubscription = false
        SmartManager.skipAppOpenAds = false
    }

    /**
     * Polls the condition for up to 10 s of wall time, running due main-looper tasks and sleeping
     * 20 ms between checks so that background threads can post their results. The final assertTrue
     * fails the test with a message if the condition still does not hold.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("condition not met within 10 s", condition())
    }

    /**
     * Subtracting the set drops every event equal to one already in the snapshot and keeps the new
     * ones in their order.
     */
    private fun eventsAfter(before: List<YandexMetrica.Event>) = YandexMetrica.reportedEvents() - before.toSet()

    /**
     * setup() carries ForceUpdateActivity to the resumed state, so the returned activity can host
     * ads and dialogs.
     */
    private fun screen() = Robolectric.buildActivity(ForceUpdateActivity::class.java).setup().get()

    @Test
    fun sdkBootstrapRunsToItsEndAndTheAttributionRequestReachesTheServer() {
        val attribution = AttributionManager.getInstance(app)
        // the local install sent from SmartManager.init is answered {"ec":0} and registered by the code's callback
        idleUntil { attribution.prefs.getBoolean("LocalInstallRegistered", false) && SmartManager.initComplete }
        val installId = attribution.localInstallInfo.installId
        // The install id ties the logged preinstall request to this process's own local install.
        assertTrue(StandInServer.requests().any { it.startsWith("POST /preinstall ") && it.contains(installId) })
        assertTrue(YandexMetrica.reportedEvents().any { it.name == "FentaVik_init_completed" })
    }

    @Test
    fun aServerErrorOnTheLocalInstallIsRetriedUntilTheInstallIsRegistered() {
        val attribution = AttributionManager.getInstance(app)
        idleUntil { attribution.prefs.getBoolean("LocalInstallRegistered", false) && SmartManager.initComplete }
        // The bootstrap's own send is waited out first; clearing the flag afterwards leaves only
        // the retry below able to set it again.
        attribution.prefs.edit().putBoolean("LocalInstallRegistered", false).commit()
        // This is the preinstall count before the retry, and the final check needs at least one
        // more.
        val sent = StandInServer.requests().count { it.startsWith("POST /preinstall ") }

        // the server fails the request with a 500 and its error answer; the callback sends the install again
        val call = attribution.getTrackerApi().sendLocalInstall(attribution.localInstallInfo)
        // The callback is fed the error response directly, with no network round trip for this
        // failing call.
        PreInstallCallback(attribution, app, attribution)
            .onResponse(call, Response.error(500, """{"ec":1,"em":"server busy"}""".toResponseBody(null)))
        idleUntil { attribution.prefs.getBoolean("LocalInstallRegistered", false) }
        assertTrue(StandInServer.requests().count { it.startsWith("POST /preinstall ") } > sent)
    }

    @Test
    fun interstitialBeforeAFeatureFindsNoAdAndOpensItAndIsSkippedForPaidUsers() {
        val activity = screen()
        val opened = mutableListOf<String>()
        val sink = EventSink { opened += it.feature }
        var before = YandexMetrica.reportedEvents()
        FeatureDialogLauncher(activity, true, sink).show("translator")
        idleUntil { opened.size == 1 }
        // Only the two ad events are kept, and they must come in this order: loading was tried and
        // found no fill before the feature opened.
        assertEquals(listOf("AdLoading", "NoAd"), eventsAfter(before).map { it.name }.filter { it == "AdLoading" || it == "NoAd" })

        // a purchase makes the app set the SDK's skip flag: no ad is requested, the feature still opens
        Apphud.testActiveSubscription = true
        // The coroutine runs to completion on the test thread, so the flag is set before the next
        // show.
        runBlocking { AppSmartManagerCoroutine(app).run() }
        before = YandexMetrica.reportedEvents()
        FeatureDialogLauncher(activity, true, sink).show("grammar")
        idleUntil { opened.size == 2 }
        assertEquals("grammar", opened[1])
        assertFalse(eventsAfter(before).any { it.name == "AdLoading" })
    }

    @Test
    fun rewardedAdWithNoFillTakesTheNoAdPath() {
        var closed = 0
        val helper = RewardedAdsHelper(screen()) { closed++ }
        shadowOf(Looper.getMainLooper()).idle()
        // canRequestAd is expected to be 0 once the initial load has run; ChatScreenTest waits for
        // 1 after a fill.
        assertEquals(0, helper.canRequestAd)

        val before = YandexMetrica.reportedEvents()
        helper.handleMessage("chat_send")
        idleUntil { closed == 1 }
        // single fails unless the no-ad path reported NoAd exactly once. Its attributes carry the
        // ad type and the source passed to handleMessage.
        val noAd = eventsAfter(before).single { it.name == "NoAd" }
        assertEquals("REWA", noAd.attributes["ad_type"])
        assertEquals("chat_send", noAd.attributes["feature_source"])
    }

    @Test
    fun showsTriedWhileTheAppIsInTheBackgroundStillEndAndTheNextShowIsTaken() {
        val activity = screen()
        val opened = mutableListOf<String>()
        val launcher = FeatureDialogLauncher(activity, true, EventSink { opened += it.feature })
        val sent = mutableListOf<String>()
        val helper = RewardedAdsHelper(activity) { sent += it }
        shadowOf(Looper.getMainLooper()).idle()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Marking the process stopped puts both attempts in the background, and each is still
        // expected to end and call back rather than hang.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        try {
            launcher.show("translator")
            helper.handleMessage("chat_send")
            idleUntil { opened.size == 1 && sent.size == 1 }
        } finally {
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }
        launcher.show("grammar")
        helper.handleMessage("chat_retry")
        // The exact lists show that each background attempt ended once and that the foreground
        // attempts were then taken in order.
        idleUntil { opened == listOf("translator", "grammar") && sent == listOf("chat_send", "chat_retry") }
    }

    @Test
    fun appOpenManagerLoadsTheAppOpenUnitAndKeepsTheScreenInFront() {
        val attribution = AttributionManager.getInstance(app)
        val saved = attribution.adParams
        // A config with a known app-open id is swapped in, and the saved one is restored in
        // finally.
        attribution.adParams = AdUnitConfig().apply { appOpenIds = "3419835294"; bannerIds = "6300978111" }
        val manager = AppOpenManager(app)
        try {
            // The unit id is expected to end with a slash and the app-open id, so only this suffix
            // is checked.
            assertTrue(manager.adUnitId.endsWith("/3419835294"))
            // an older screen closing behind the one in front leaves the ad its host
            val older = Robolectric.buildActivity(ForceUpdateActivity::class.java).setup()
            val front = screen()
            // Destroying the older activity after the front one resumed must not clear the
            // manager's current activity.
            older.pause().stop().destroy()
            assertEquals(front, manager.currentActivity)
        } finally {
            attribution.adParams = saved
            // Removing the manager from both callback lists keeps it from reacting to later tests'
            // activities and foreground changes.
            app.unregisterActivityLifecycleCallbacks(manager)
            ProcessLifecycleOwner.get().lifecycle.removeObserver(manager)
        }
    }

    @Test
    fun appOpenAdCheckRunsOnReturnToTheForegroundAndShowsNothing() {
        screen()
        // Clearing the log leaves only this test's AppOpenManager messages for the checks below.
        ShadowLog.clear()
        val before = YandexMetrica.reportedEvents()
        // The process lifecycle's counters are process-wide and outlive a test in Robolectric, so the return to the
        // foreground is given to the process lifecycle directly.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        shadowOf(Looper.getMainLooper()).idle()

        val logs = ShadowLog.getLogsForTag("AppOpenManager").map { it.msg }
        assertTrue(logs.contains("onStart"))
        // Neither show message may appear, because the check ran but found nothing to show, and no
        // OPEN ad event may be reported.
        assertFalse(logs.contains("Will show ad.") || logs.contains("Can not show ad."))
        assertFalse(eventsAfter(before).any { it.attributes["ad_type"] == "OPEN" })
    }

    @Test
    fun screenEventsReachTheLoggerAndThePushTokenIsSaved() {
        val before = YandexMetrica.reportedEvents()
        screen().findViewById<View>(R.id.skipContainer).performClick()
        idleUntil { eventsAfter(before).any { it.name == "OptionalUpdateDeclined" } }

        val service = Robolectric.buildService(FirebaseMessagingMasterService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        // The token is read from the preferences file "_" in private mode (0) under the key
        // fcm_token.
        assertEquals("fcm-token-1", app.getSharedPreferences("_", 0).getString("fcm_token", null))
    }
}

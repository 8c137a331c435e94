/*
 * Starts the application process. Only in the main process does it set up Apphud, SmartManager and
 * AppLovin, register the device id and attach lifecycle tracking. A process-wide lifecycle
 * observer flips isInForeground and starts or cancels a repeating version check. That loop waits
 * for a server TTL, fetches version codes, may open ForceUpdateActivity over currentActivity, and
 * then reschedules itself. This class reads currentActivity but never assigns it.
 */
package com.obdarel

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.support.multidex.MultiDex
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.AnalyticsLogger
import app.repository.AppRepository
import app.subscription.SubscriptionChecker
import app.subscription.SubscriptionListener
import app.ui.ObdaRelBaseApplication
import app.ui.AppActivityTracker
import app.ui.AppSmartManagerCoroutine
import app.user.repository.UserRepository
import com.apphud.sdk.Apphud
import com.applovin.sdk.AppLovinSdk
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.fentavik.SmartManager

class ObdaRelApplication : ObdaRelBaseApplication() {

    @Inject
    @AnalyticsModule.AutoLogger
    lateinit var eventTracker: AnalyticsLogger

    /**
     * The scope that runs the version-check loop; the loop's job is cancelled when the app leaves
     * the foreground.
     */
    @Inject
    @KtxModule.ApplicationScope
    lateinit var appScope: CoroutineScope

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var subscriptionManager: SubscriptionChecker

    /**
     * Holds the running version-check loop, so that rescheduling or onStop cancels it and at most
     * one loop runs at a time.
     */
    var scheduleJob: Job? = null
    /**
     * Written by the lifecycle observer and read by showForceUpdate, which opens nothing while
     * this is false.
     */
    var isInForeground = false
    var currentActivity: Activity? = null


    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Opens the update screen only over a live, foreground activity. Back navigation is
         * allowed exactly when the update is optional, so isUpdateRequired true sends
         * isBackEnabled false.
         */
        private fun showForceUpdate(
            application: ObdaRelApplication, isUpdateRequired: Boolean) {
            application.currentActivity?.let { activity ->
                if (!activity.isFinishing && !activity.isDestroyed && application.isInForeground) {
                    val intent = Intent(activity, ForceUpdateActivity::class.java).apply {
                        putExtra("isUpdateRequired",
                            isUpdateRequired)
                        putExtra("isBackEnabled", !isUpdateRequired)
                    }
                    activity.startActivity(intent)
                }
            }
        }

    }

    /**
     * Each call replaces any pending loop. The trailing recursive call cancels the current job
     * from inside itself, which just ends it because no suspension follows.
     */
    fun scheduleVersionCheck() {
        scheduleJob?.cancel()
        scheduleJob = appScope.launch {
            val ttl = withContext(Dispatchers.IO) {
                appRepository.getVersionTtl()
            }
            // A TTL of zero or less stops the loop until the next onResume; a TTL of 5 waits
            // 5*60*1000 = 300000 ms.
            if (ttl <= 0) return@launch

            // The TTL is given in minutes
            delay(ttl * 60 * 1000L)

            // Only the first component of the fetched pair, the version info, is used.
            val version =
                withContext(Dispatchers.IO) {
                    appRepository.fetchVersion()
                }.first
            // The required check comes first, so when both codes pass the threshold the screen
            // opens without a back option.
            if (version.minVersionCode > 10) {
                showForceUpdate(this@ObdaRelApplication, true)
            } else if (version.latestVersionCode > 10) {
                showForceUpdate(this@ObdaRelApplication, false)
            }

            scheduleVersionCheck()
        }
    }

    /**
     * MultiDex must be installed right after the base context is attached, before classes from
     * secondary dex files are loaded.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    @SuppressLint("WrongConstant")
    override fun onCreate() {
        super.onCreate()
        // Finds this process's name by matching its own pid. The result is null if the service or
        // a matching entry is missing.
        val processName = (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses
            ?.firstOrNull { it.pid == Process.myPid() }
            ?.processName

        // Secondary processes, and any case where the name is unknown, skip all SDK setup. On API
        // 28+ each secondary process gives WebView its own data directory suffix, because WebView
        // data directories cannot be shared between processes.
        if (processName != packageName) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
            return
        }
        Log.d("Apphud-ObdaRel", "Init Apphud")
        Apphud.setListener(SubscriptionListener(subscriptionManager))
        // The API key comes from string resources, read through the subscription checker's
        // context.
        val apiKey = subscriptionManager.getAppContext().getString(R.string.apphud_api_key)
        Log.d("Apphud-ObdaRel", "Initiate apphud without key")
        Apphud.start(subscriptionManager.getAppContext(), apiKey)

        Apphud.collectDeviceIdentifiers()

        Log.d("Apphud-ObdaRel", "Apphud UserId: ${Apphud.userId()}")
        // Captured after Apphud.start; it is passed to SmartManager below only when non-null.
        val userIdForSmart = Apphud.userId()

        subscriptionManager.isSubscribed()
        // This must be set first, because paused, debugMode and consentPending copy its value
        // below (all true). AppLovin verbose logging takes the inverse (false).
        SmartManager.useAlternateKey = true
        SmartManager.adsDisabled = true
        // Runs in its own IO scope, not appScope, so it proceeds at the same time as the
        // SmartManager setup below and outlives lifecycle cancellation.
        CoroutineScope(Dispatchers.IO).launch {
            AppSmartManagerCoroutine(this@ObdaRelApplication).run()
        }
        SmartManager.trackingEnabled = true
        SmartManager.paused = SmartManager.useAlternateKey
        SmartManager.debugMode = SmartManager.useAlternateKey
        SmartManager.consentPending = SmartManager.useAlternateKey
        SmartManager.timeoutMillis = 20_000L
        if (userIdForSmart != null) {
            SmartManager.userId = userIdForSmart
        }
        SmartManager.adMobEnabled = false
        SmartManager.sdkStarted = true
        // Initialized only after every SmartManager flag above has been assigned.
        SmartManager.init(this)
        // If AppLovin setup throws, the catch runs SmartManager's init callbacks directly, so they
        // still run when InitCallback is never reached.
        try {
            val appLovinSdk = AppLovinSdk.getInstance(this)

            appLovinSdk.settings.setVerboseLogging(!SmartManager.useAlternateKey)
            appLovinSdk.setMediationProvider("max")
            AppLovinSdk.initializeSdk(this, InitCallback(this))
        } catch (eAppLovin: Exception) {
            Log.d("MyAI-App", "AppLovin init failed ${eAppLovin.message}")
            SmartManager.runInitCallbacks()
        }

        userRepository.registerDeviceId()

        observeAppLifecycle()

        registerActivityLifecycleCallbacks(AppActivityTracker(this))

    }

    /**
     * ProcessLifecycleOwner reports resume and stop for the app as a whole, not per activity. Each
     * resume restarts the version loop with a full TTL wait, and each stop cancels it and logs an
     * Exit event.
     */
    private fun observeAppLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                isInForeground = true
                scheduleVersionCheck()
            }

            override fun onStop(owner: LifecycleOwner) {
                isInForeground = false
                scheduleJob?.cancel()
                eventTracker.logEvent("Exit", emptyMap())
                super.onStop(owner)
            }
        })
    }
}

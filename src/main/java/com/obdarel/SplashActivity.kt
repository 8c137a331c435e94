/*
 * Runs the startup screen: it either tells the view model the splash is finished or asks it to
 * fetch version info, records consent with the ad and privacy SDKs, then observes the view model's
 * state while resumed. A nested collector reads each state, opening ForceUpdateActivity with
 * request code 1234 when a version code exceeds 10, or otherwise calling onSplashFinished, and it
 * starts startup work once the state is ready. The update screen's result comes back through
 * onActivityResult, which can finish the activity or mark the splash finished. Navigation ends in
 * navigateNext, which picks the menu or onboarding and finishes this activity.
 */
package com.obdarel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import events.AdEvent
import events.EventSink
import app.ui.SplashBaseActivity
import app.analytics.AnalyticsLogger
import app.repository.AppRepository
import app.subscription.SubscriptionChecker
import core.AppContext
import com.obdarel.screen.splash.SplashViewModel
import com.applovin.sdk.AppLovinPrivacySettings
import com.safedk.android.utils.Logger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ui.openUpdate
import app.splash.fetchVersion
import app.splash.isSkipOnboarding
import app.splash.SplashState
import dialogs.FeatureDialogLauncher
import org.fentavik.SmartManager

class SplashActivity : SplashBaseActivity(), EventSink {
    companion object {
        /**
         * Collects SplashState and triggers force update or navigation.
         */
        private class SplashStateCollector(
            private val activity: SplashActivity
        ) : FlowCollector<SplashState> {
            /**
             * The version decision and the ready check are independent: the version branch runs
             * only when version is non-null, and the ready check runs regardless, so one ready
             * state that carries a version can both take a version branch and start startup work.
             */
            override suspend fun emit(value: SplashState) {
                value.version?.let { versionStatus ->
                    when {
                        // The hard update is tested first, so it wins when both codes exceed 10.
                        // For example, minVersionCode 12 with latestVersionCode 15 requires the
                        // update, and a code of exactly 10 does not count.
                        versionStatus.minVersionCode > 10 -> {
                            // Hard update required
                            launchForceUpdate(activity, isUpdateRequired = true)
                        }
                        versionStatus.latestVersionCode > 10 -> {
                            // Soft update available
                            launchForceUpdate(activity, isUpdateRequired = false)
                        }
                        else -> {
                            // Version OK, proceed to navigation
                            activity.viewModel.onSplashFinished()
                        }
                    }
                }
                
                // State is ready: run the startup work
                if (value.isReady) {
                    activity.onStartupRunnable()
                }
            }
        }
        
        /**
         * The startup coroutine runs in lifecycleScope, so it is cancelled when the activity is
         * destroyed.
         */
        private fun SplashActivity.onStartupRunnable() {
            lifecycleScope.launch {
                splashStartupCoroutine(this@onStartupRunnable)
            }
        }
        
        /**
         * openUpdate runs on the IO dispatcher while the update screen is started at once on the
         * calling thread, without waiting for it. The request code 1234 must match the check in
         * onActivityResult.
         */
        private fun launchForceUpdate(activity: SplashActivity, isUpdateRequired: Boolean) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.openUpdate(isUpdateRequired)
            }
            val updateActivity = Intent(activity, ForceUpdateActivity::class.java).apply {
                putExtra("isUpdateRequired", isUpdateRequired)
            }
            startActivityForResultLogged(activity, updateActivity, 1234)
        }

        // Logs the call, then starts the activity for a result if an intent is given
        private fun startActivityForResultLogged(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }

        // Logs the call, then starts the activity if an intent is given
        private fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var eventTracker: AnalyticsLogger

    @Inject
    lateinit var subscriptionManager: SubscriptionChecker

    internal val viewModel: SplashViewModel by viewModels()

    /**
     * onDestroy clears the controller listener only when this is true, which also keeps the lazy
     * adManager from being created just for cleanup.
     */
    internal var adsListenerAttached = false

    /**
     * This is kept as a Lazy rather than a delegate so callers read .value explicitly. The dialog
     * launcher, which reports events back with this activity as its sink, is built on first use.
     */
    internal val adManager = lazy {
        FeatureDialogLauncher(this, isNative = false, eventSink = this)
    }
    /**
     * Missing extras and a missing key both give false, so the version check runs by default.
     */
    private val skipVersionCheck by lazy { intent.extras?.getBoolean("skipVersionCheck") ?: false }

    /**
     * Closing an ad is one route into navigateNext.
     */
    override fun onAdClosed(event: AdEvent) {
        navigateNext()
    }

    /**
     * The calling thread blocks until isSkipOnboarding answers, and this activity is finished in
     * both branches. CLEAR_TOP with SINGLE_TOP reuses an existing MenuActivity in the task instead
     * of stacking a new one.
     */
    internal fun navigateNext() {
        (applicationContext as? ObdaRelApplication)?.scheduleVersionCheck()

        val skip = runBlocking { viewModel.isSkipOnboarding() }

        if (skip) {
            // Open MenuActivity directly
            val mainIntent = Intent(this, MenuActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivityLogged(this, mainIntent)
        } else {
            // Open onboarding then finish
            startActivityLogged(this, Intent(this, OnboardingActivity::class.java))
        }
        finish()
    }

    /**
     * Only RESULT_OK results for request 1234 are handled. The two extras are checked separately,
     * so a result carrying both exit and close finishes the activity and also calls
     * onSplashFinished.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (data?.getBooleanExtra("exit", false) ?: false) {
                finish()
            }

            if (data?.getBooleanExtra("close", false) ?: false) {
                viewModel.onSplashFinished()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        if (skipVersionCheck) {
            // Skip version check and proceed directly
            viewModel.onSplashFinished()
        } else {
            // Normal flow: check version
            viewModel.viewModelScope.launch {
                // The fetch runs in viewModelScope, so it is not tied to this activity instance's
                // lifecycle.
                viewModel.fetchVersion()
            }
        }

        Log.d("MyAI-App", "onConsentGranted")
        // Consent is recorded on every creation, whichever branch ran above, and before the state
        // observer is launched.
        SmartManager.onConsentGranted(this)
        AppContext.applyConsent()
        AppLovinPrivacySettings.setHasUserConsent(true, this)
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, this)

        AppLovinPrivacySettings.setDoNotSell(false, this)

        // Observe state for version checks and readiness
        lifecycleScope.launchWhenResumed {
            // Collection is suspended whenever the activity drops below resumed, so states are
            // handled only while it is in the foreground.
            viewModel.state.collect(SplashStateCollector(this@SplashActivity))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (adsListenerAttached) {
            // Clearing the listener stops the controller from calling back into this destroyed
            // activity.
            adManager.value.controller.listener = null
        }
    }

}

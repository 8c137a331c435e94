package com.obdarel

import app.ui.AppLovinCountryCoroutine
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import kotlinx.coroutines.launch
import org.fentavik.SmartManager

/**
 * The end of AppLovin's initialisation, started in ObdaRelApplication.onCreate: saves the country AppLovin reports,
 * then lets SmartManager run the ad loads queued until now.
 */
class InitCallback(private val application: ObdaRelApplication) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // Saving the country runs in the application scope, so it does not hold up this callback.
        application.appScope.launch {
            AppLovinCountryCoroutine(application, configuration.countryCode).run()
        }
        // Runs at once and does not wait for the country to be saved.
        SmartManager.runInitCallbacks()
    }
}

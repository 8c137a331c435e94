/*
 * Shows a splash interstitial when ads are enabled; otherwise waits 1.5 seconds, then navigates
 * on.
 */
package app.ui

import com.obdarel.SplashActivity
import kotlinx.coroutines.delay

suspend fun SplashActivity.showAd() {
        if (appRepository.isAdsEnableAfterFirstMessage()) {
            adManager.value.showInterstitial("splash", "launch", "Splash_Interstitial", 7000)
        } else {
            delay(1500L)
            navigateNext()
        }
}

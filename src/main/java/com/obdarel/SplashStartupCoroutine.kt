/*
 * Routes the splash screen onward: pro users navigate at once; for other users the repository's
 * ads setting chooses between preparing and showing an ad or navigating on.
 */
package com.obdarel

import androidx.lifecycle.lifecycleScope
import app.ui.showAd
import kotlinx.coroutines.launch

suspend fun splashStartupCoroutine(activity: SplashActivity) {
    if (activity.subscriptionManager.isProUser()) {
        activity.navigateNext()
        return
    }

    activity.adsListenerAttached = true

    if (activity.appRepository.isAdsEnableAfterFirstMessage()) {
        activity.adManager.value.prepare(null)
        activity.lifecycleScope.launch { activity.showAd() }
    } else {
        activity.navigateNext()
    }
}

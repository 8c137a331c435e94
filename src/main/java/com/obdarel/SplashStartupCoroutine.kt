package com.obdarel

import androidx.lifecycle.lifecycleScope
import app.ui.SplashShowAdCoroutine
import kotlinx.coroutines.launch
import yb.b_2

suspend fun splashStartupCoroutine(activity: SplashActivity) {
    // Users who have purchased skip ads and go straight to the next screen.
    if (activity.subscriptionManager.hasPurchased()) {
        activity.navigateNext()
        return
    }

    activity.adsListenerAttached = true

    // The ad path runs only when this repository flag is on.
    if (activity.appRepository.isAdsEnableAfterFirstMessage()) {
        (activity.adManager.value as b_2).a()
        activity.lifecycleScope.launch { SplashShowAdCoroutine(activity) }
    } else {
        activity.navigateNext()
    }
}

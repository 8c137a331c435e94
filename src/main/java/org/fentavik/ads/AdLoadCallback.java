/*
 * Receives the result of one AppOpenAd.load request started by AppOpenManager.loadAd. On success
 * it stores the ad and its load time, clears loading and attaches a PaidEventListener; on failure
 * it only clears loading. Both paths then call finishWaitingForAd, so a waiting onStart is
 * resolved.
 */
package org.fentavik.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager appOpenManager;

    public AdLoadCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        // The ad is stored before finishWaitingForAd so that showAd finds it.
        appOpenManager.appOpenAd = appOpenAd;
        appOpenManager.loadTimeMs = (new Date()).getTime();
        appOpenManager.loading = false;
        appOpenAd.setOnPaidEventListener(new PaidEventListener(this));
        AppOpenManager.finishWaitingForAd(appOpenManager, true, null);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        appOpenManager.loading = false;
        AppOpenManager.finishWaitingForAd(appOpenManager, false, loadAdError);
    }
}

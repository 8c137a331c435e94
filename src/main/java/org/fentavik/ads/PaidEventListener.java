/*
 * Reports each paid event of a loaded app open ad to AdAnalytics, reaching the owning
 * AppOpenManager through its AdLoadCallback. The feature and placement fields are read when the
 * payment arrives, so they reflect the latest onStart.
 */
package org.fentavik.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import unnamed.AdAnalytics;

public final class PaidEventListener implements OnPaidEventListener {
    public final AdLoadCallback loadCallback;

    public PaidEventListener(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AppOpenManager appOpenManager = loadCallback.appOpenManager;
        AdAnalytics.trackAdValuePaid(appOpenManager.application, appOpenManager.adUnitId, adValue, "OPEN", appOpenManager.feature, appOpenManager.featureSource, appOpenManager.placement);
    }
}

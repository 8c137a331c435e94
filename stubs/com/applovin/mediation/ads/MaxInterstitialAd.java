// Stand-in for AppLovin MAX's interstitial ad (not served): no fill unless a test sets `fill`; see StandInFullscreenAd.
package com.applovin.mediation.ads;

import android.app.Activity;

public final class MaxInterstitialAd extends StandInFullscreenAd {
    /** Set by a test to make loads succeed; false (no fill) by default. */
    public static volatile boolean fill;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    @Override
    boolean fills() {
        return fill;
    }
}

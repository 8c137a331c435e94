// Stand-in for AppLovin MAX's rewarded ad (not served): no fill unless a test sets `fill`; a shown ad plays, grants its
// reward and closes at once; see StandInFullscreenAd.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public final class MaxRewardedAd extends StandInFullscreenAd {
    /** Set by a test to make loads succeed; false (no fill) by default. */
    public static volatile boolean fill;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Builds a new ad per call, unlike MAX, which shares one per unit.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    @Override
    boolean fills() {
        return fill;
    }

    @Override
    void onShown(MaxAd ad, MaxAdListener listener) {
        if (listener instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
            rewarded.onRewardedVideoStarted(ad);
            rewarded.onRewardedVideoCompleted(ad);
            rewarded.onUserRewarded(ad, new MaxReward() {
                @Override
                public String getLabel() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
        }
    }
}

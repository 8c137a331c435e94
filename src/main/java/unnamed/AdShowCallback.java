/*
 * Reacts to the full-screen lifecycle of one rewarded ad slot and reports each outcome back to the
 * owning RewardedAdService. Dismissal drops the slot's ad and passes any reward captured by
 * AdSlot.onUserEarnedReward to notifyResult. A show failure logs an AdShowFailed event and reports
 * no reward. Opening logs install attribution details and, when the ad config reports multiple
 * interstitial ids, records an AdMob-opened analytics event.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import analytics.AnalyticsLogger;

public final class AdShowCallback
        extends FullScreenContentCallback {
    public final RewardedAdService.AdSlot slot;

    public AdShowCallback(RewardedAdService.AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Without an ad the slot stops counting as ready in getLoadState and allLoaded until the
        // next load pass in destroy reloads it.
        slot.ad = null;

        // The reward is set only by onUserEarnedReward and is reset by setAd, so a non-null value
        // here was earned during this showing.
        if (this.slot.reward != null) {
            slot.owner.notifyResult(true, this.slot.reward.getType(), this.slot.reward.getAmount());
        } else {
            slot.owner.notifyResult(false, null, 0);
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AnalyticsLogger.logEvent(slot.owner.context, "AdShowFailed", "ad_unit", slot.spec);
        slot.owner.notifyResult(false, null, 0);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AttributionManager attributionManager = AttributionManager.getInstance(slot.owner.context);
        AdUnitConfig adUnitConfig = attributionManager.loadAdParams();
        InstallInfo installInfo = attributionManager.loadInstallInfo(true);
        String campaign = installInfo.getNetwork();
        String mediaSource = installInfo.getCountry();
        String adGroup = installInfo.getNetwork();
        String keywords = installInfo.getSource();
        String credidentials = installInfo.sub;
        boolean isSDK = adUnitConfig.hasMultipleInterstitialIds(slot.owner.context);
        slot.owner.log("Ad opened " + slot.spec + " from " + mediaSource + " [" + adGroup + ", " + keywords + ", " + credidentials + "]");

        // The log line above is written on every open; the AdMob-opened event is tracked only when
        // the multiple-interstitial check passes.
        if (isSDK)
            AdAnalytics.trackAdMobOpened(
                    slot.owner.context,
                    slot.spec,
                    slot.adUnitId,
                    slot.delayMs,
                    slot.priority,
                    "REWA",
                    slot.owner.feature,
                    slot.owner.featureSource,
                    slot.owner.placement,
                    installInfo
            );
    }
}

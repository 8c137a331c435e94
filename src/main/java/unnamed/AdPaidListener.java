/*
 * Forwards each paid-event revenue report for a loaded rewarded ad to AdAnalytics, tagged with the
 * slot's spec, the "REWA" ad type and the owning service's feature, feature source and placement.
 */
package unnamed;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class AdPaidListener implements OnPaidEventListener {
    public final RewardedAdService.AdSlot slot;

    public AdPaidListener(RewardedAdService.AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // The feature fields are read from the service when the event fires, so they reflect the
        // show request in progress at that moment.
        AdAnalytics.trackAdValuePaid(slot.owner.context, slot.spec, adValue, "REWA", slot.owner.feature, slot.owner.featureSource, slot.owner.placement);
    }
}

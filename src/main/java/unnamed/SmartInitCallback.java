/*
 * Defers an interstitial load until SDK initialization finishes: when notified, it logs and starts
 * loading the ad held by the given holder.
 */
package unnamed;

public final class SmartInitCallback implements InitCallback {
    public final SmartIntAdService.InterstitialAdHolder holder;

    public SmartInitCallback(SmartIntAdService.InterstitialAdHolder adHolder) {
        super();
        holder = adHolder;
    }

    @Override
    public void onInitialized() {
        holder.outer.log("AppLovin load smart after initialization await");
        holder.maxAd.loadAd();
    }
}

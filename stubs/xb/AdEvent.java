// Stand-in for the closed ad SDK's interstitial result event (R8 name xb.AdEvent; the SDK is not served): which
// feature, source and placement a finished show was for.
package xb;

public final class AdEvent {
    public final String feature;
    public final String featureSource;
    public final String placement;

    public AdEvent(String feature, String featureSource, String placement) {
        this.feature = feature;
        this.featureSource = featureSource;
        this.placement = placement;
    }
}

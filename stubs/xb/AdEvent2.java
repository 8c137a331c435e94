// Stand-in for the closed ad SDK's AdMob rewarded result event (R8 name xb.AdEvent2; not served).
package xb;

public final class AdEvent2 {
    public final String feature;
    public final String featureSource;
    public final String placement;

    public AdEvent2(String feature, String featureSource, String placement) {
        this.feature = feature;
        this.featureSource = featureSource;
        this.placement = placement;
    }
}

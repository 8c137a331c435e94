// Stand-in for the closed ad SDK's MAX rewarded result event (not served): which feature, source and placement a
// finished rewarded show was for.
package event;

public final class AdResultEvent {
    public final String feature;
    public final String featureSource;
    public final String placement;

    public AdResultEvent(String feature, String featureSource, String placement) {
        this.feature = feature;
        this.featureSource = featureSource;
        this.placement = placement;
    }
}

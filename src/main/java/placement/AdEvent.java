package placement;

/**
 * The app-open ad result AppOpenManager hands to a PlacementSource's sink.
 */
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

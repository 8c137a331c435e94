/*
 * Holds three strings, fixed at construction, that name the feature, the feature source and the
 * placement of an app-open ad.
 */
package placement;

/**
 * Where an app-open ad would be shown.
 */
public final class AdPlacement {
    public final String feature;
    public final String featureSource;
    public final String placement;

    public AdPlacement(String feature, String featureSource, String placement) {
        this.feature = feature;
        this.featureSource = featureSource;
        this.placement = placement;
    }
}

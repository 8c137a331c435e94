package events;

/**
 * What an ad request was for, handed back to the screen once the ad flow is over (shown, closed, or no ad at all).
 */
public final class AdEvent {
    /**
     * Stored as given; null is not replaced.
     */
    public final String feature;
    public final String featureSource;
    public final String placement;

    public AdEvent(String feature, String featureSource, String placement) {
        this.feature = feature;
        this.featureSource = featureSource;
        this.placement = placement;
    }
}

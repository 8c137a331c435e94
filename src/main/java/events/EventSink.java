package events;

/**
 * A screen waiting for an ad flow to end: onAdClosed runs once per request, whether an ad was shown or not.
 */
public interface EventSink {
    /**
     * Runs even when no ad was shown, so open the feature here.
     */
    void onAdClosed(AdEvent event);
}

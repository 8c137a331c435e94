package placement;

import events.EventSink;

/**
 * An activity that accepts an app-open ad when the process returns to the foreground over it.
 */
public interface PlacementSource {
    /**
     * Read from the activity the ad would appear over.
     */
    AdPlacement getPlacement();

    EventSink getSink();
}

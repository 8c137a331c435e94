package unnamed;

import adid.AdIdSource;

/**
 * Immutable pair of advertising id and tracking flag. The id may be null when the lookup failed.
 */
public final class AdIdResult implements AdIdSource {
    public final String advertisingId;
    public final boolean limitAdTracking;

    public AdIdResult(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }
}

package unnamed;

import adid.AdIdSource;

/**
 * Immutable pair of advertising id and loaded flag. The id may be null when the lookup failed.
 */
public final class AdIdResult implements AdIdSource {
    public final String advertisingId;
    public final boolean loaded;

    public AdIdResult(String advertisingId, boolean loaded) {
        this.advertisingId = advertisingId;
        this.loaded = loaded;
    }
}

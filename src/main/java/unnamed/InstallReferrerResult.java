package unnamed;

/**
 * The advertising id as AttributionManager reads it (map README budget fallback 1): available once the id lookup has
 * finished, id the id found (null when the lookup failed).
 */
public final class InstallReferrerResult {
    public final boolean available;
    public final String id;

    InstallReferrerResult(boolean available, String id) {
        this.available = available;
        this.id = id;
    }
}

package unnamed;

/**
 * AdvertisingIdLoader's result under the name AttributionManager reads (map README budget fallback 1). AdIdResult's
 * second value is set true once the lookup has finished (AdvertisingIdLoader), so it tells whether the id is available.
 */
public final class InstallReferrerProvider {
    private InstallReferrerProvider() {}

    public static InstallReferrerResult get() {
        AdIdResult result = AdvertisingIdLoader.getAdvertisingIdInfo();
        return new InstallReferrerResult(result.limitAdTracking, result.advertisingId);
    }
}

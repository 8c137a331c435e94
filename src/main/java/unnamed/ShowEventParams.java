/*
 * Builds the base parameter map for an ad show-attempt analytics event from a service's install
 * data, its feature fields and the wait measurements. Both constructors fill the same keys and
 * differ only in the ad type tag and the service they read. Callers add the outcome keys before
 * logging.
 */
package unnamed;

import java.util.HashMap;

public final class ShowEventParams extends HashMap<String, Object> {
    /**
     * Reads install date, version, feature, source and placement straight from the service, so
     * these must be set on it before the call, as show does for the feature fields.
     */
    public ShowEventParams(SmartIntAdService svc, String version, boolean processed, long waitTime, boolean hasTimeout) {
        this.put("install_date_UTC", svc.installDate);
        this.put("install_version", svc.installVersion);
        this.put("version", version);

        this.put("ad_type", "INTR");
        this.put("feature", svc.feature);
        this.put("feature_source", svc.featureSource);
        this.put("placement", svc.placement);

        this.put("smart_ver", 83);

        this.put("was_waiting_for_ad", processed); // was waiting for ad
        this.put("wait_duration_ms", waitTime);
        // The raw wait in milliseconds is stored together with a bucket label from the analytics
        // helper, so events can be grouped without reparsing the number.
        String waitDesc = AdAnalytics.describeAdDelay(waitTime);
        this.put("wait_duration_group", waitDesc);
        this.put("timeout", hasTimeout); // are timeout
    }
    /**
     * Base parameters for every AdShowTry event of the rewarded service. The caller adds success, out_of_context,
     * is_background and status afterwards.
     */
    public ShowEventParams(SmartRewardedAdService smartRewardedAdService, String appVersion, boolean waitedForAd, long waitDuration, boolean timeout) {
        put("install_date_UTC", smartRewardedAdService.installDate);
        put("install_version", smartRewardedAdService.installVersion);
        put("version", appVersion);
        put("ad_type", "REWA");
        put("feature", smartRewardedAdService.feature);
        put("feature_source", smartRewardedAdService.featureSource);
        put("placement", smartRewardedAdService.placement);
        put("smart_ver", 83);
        put("was_waiting_for_ad", waitedForAd);
        put("wait_duration_ms", waitDuration);
        put("wait_duration_group", AdAnalytics.describeAdDelay(waitDuration));
        put("timeout", timeout);
    }
}

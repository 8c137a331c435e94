package unnamed;

import java.util.HashMap;

/**
 * Base parameters for every AdShowTry event. The caller adds success, out_of_context,
 * is_background and status afterwards.
 */
public final class ShowEventParams extends HashMap<String, Object> {
    public ShowEventParams(SmartRewardedAdService smartRewardedAdService, String appVersion, boolean waitedForAd, long waitDuration, boolean timeout) {
        put("install_date_UTC", smartRewardedAdService.installDate);
        put("install_version", Long.valueOf(smartRewardedAdService.installVersion));
        put("version", appVersion);
        put("ad_type", "REWA");
        put("feature", smartRewardedAdService.feature);
        put("feature_source", smartRewardedAdService.featureSource);
        put("placement", smartRewardedAdService.placement);
        put("smart_ver", Integer.valueOf(83));
        put("was_waiting_for_ad", Boolean.valueOf(waitedForAd));
        put("wait_duration_ms", Long.valueOf(waitDuration));
        // The raw milliseconds are also bucketed by AdAnalytics.describeAdDelay.
        put("wait_duration_group", AdAnalytics.describeAdDelay(waitDuration));
        put("timeout", Boolean.valueOf(timeout));
    }
}

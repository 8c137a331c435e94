/*
 * A HashMap of analytics parameters; its constructor fills in install date, time and version, app
 * version, ad type, unit, feature, source, placement and cost.
 */
package unnamed;

import java.util.HashMap;

public final class EventParams extends HashMap<String, Object> {
    public EventParams(InstallInfo installInfo, String appLaunch, String adType, String adUnitId, String feature, String featureSource, String placement, double cost) {
        put("install_date_UTC", installInfo.installDate);
        put("install_time_UTC", installInfo.installDateTime);
        put("install_version", installInfo.appVersion);
        put("version", appLaunch);
        // smart_ver is a fixed integer written into every map.
        put("smart_ver", 83);
        put("ad_type", adType);
        put("ad_unit", adUnitId);
        put("feature", feature);
        put("feature_source", featureSource);
        put("placement", placement);
        put("cost", cost);
    }
}

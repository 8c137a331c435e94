package unnamed;

import android.content.Context;

/**
 * Passes attribution milestones on to TrackingHelper: user properties once the referrer is parsed or the advertising id
 * is known, the Attribution event for a parsed install, the ad unit settings in force.
 */
public final class InstallTracker {
    /**
     * Only static methods; never instantiated.
     */
    private InstallTracker() {}

    /**
     * Same call as onAdvertisingIdLoaded: each milestone refreshes all user properties.
     */
    public static void onReferrerParsed(Context context) {
        TrackingHelper.setUserProperties(context);
    }

    public static void setInstallInfo(Context context, InstallInfo installInfo) {
        TrackingHelper.sendAttribution(context, installInfo);
    }

    public static void setAdParams(Context context, AdUnitConfig adUnitConfig) {
        TrackingHelper.applyAdSettings(context, adUnitConfig);
    }

    public static void onAdvertisingIdLoaded(Context context) {
        TrackingHelper.setUserProperties(context);
    }
}

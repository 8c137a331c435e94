package unnamed;

import android.content.Context;

/**
 * AttributionManager under the name and member names the ad services, SmartManager and TrackingHelper call (map README
 * budget fallback 1). Each member runs the AttributionManager member it names.
 */
public abstract class AdPrefs {
    public static AdPrefs get(Context context) {
        return AttributionManager.getInstance(context);
    }

    public static AdPrefs getInstance(Context context) {
        return AttributionManager.getInstance(context);
    }

    public static long getVersionCode(Context context) {
        return AttributionManager.getVersionCode(context);
    }

    public static long getAppVersion(Context context) {
        return AttributionManager.getVersionCode(context);
    }

    public static long getAppVersionCode(Context context) {
        return AttributionManager.getVersionCode(context);
    }

    public static void setImpressions(Context context, int impressions) {
        AttributionManager.markConversionTriggered(context, impressions);
    }

    public static void saveImpressionCount(Context context, int impressions) {
        AttributionManager.markConversionTriggered(context, impressions);
    }

    private AttributionManager manager() {
        return (AttributionManager) this;
    }

    public final RemoteConfig getRemoteConfig(boolean returnEmpty) {
        InstallInfo info = manager().loadInstallInfo(returnEmpty);
        return info == null ? null : RemoteConfig.of(info);
    }

    public final RemoteConfig load(boolean returnEmpty) {
        return getRemoteConfig(returnEmpty);
    }

    public final AdUnitConfig getConfig() {
        return manager().loadAdParams();
    }

    public final AdUnitConfig getAdUnitConfig() {
        return manager().loadAdParams();
    }

    public final void initPreInstall(Context context) {
        manager().registerLocalInstall(context);
    }

    public final void initAttribution(Context context) {
        manager().registerInstallIfNeeded(context);
    }
}

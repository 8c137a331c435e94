package unnamed;

import java.util.Map;

/**
 * The install record under the names the ad services, AppOpenManager and TrackingHelper read (map README budget
 * fallback 1): a copy of an InstallInfo with each of those names set from the InstallInfo value it stands for. The
 * extra fields are transient, so the record is stored and sent as an InstallInfo.
 */
public class RemoteConfig extends InstallInfo {
    public transient long installVersion;
    public transient String installDateUtc;
    public transient String installTimeUtc;
    public transient String installReferrer;
    public transient String gaid;
    public transient boolean gaidFilled;
    public transient int apiLevel;
    public transient String osBuildNumber;
    public transient long referrerClickTimeSeconds;
    public transient long installBeginTimeSeconds;
    public transient int timeZoneRawOffset;
    public transient String deviceBrand;
    public transient String deviceModel;
    public transient String deviceBrandClick;
    public transient String deviceModelClick;
    public transient String deviceType;
    public transient String screenResolution;
    public transient String screenDiagonal;
    public transient String languageClick;
    public transient String creative;
    public transient String detail;
    public transient String interstitialsConfig;
    public transient String extraInfo;

    public static RemoteConfig of(InstallInfo info) {
        RemoteConfig config = new RemoteConfig();
        config.copyFrom(info);
        config.installVersion = info.appVersion;
        config.installDateUtc = info.installDate;
        config.installTimeUtc = info.installDateTime;
        config.installReferrer = info.referrer;
        config.gaid = info.referrerId;
        config.gaidFilled = info.hasReferrerId;
        config.apiLevel = info.sdkInt;
        config.osBuildNumber = info.buildDisplay;
        config.referrerClickTimeSeconds = info.referrerClickTimestamp;
        config.installBeginTimeSeconds = info.installBeginTimestamp;
        config.timeZoneRawOffset = info.timezoneOffset;
        config.deviceBrand = info.buildBrand;
        config.deviceModel = info.buildModel;
        config.deviceBrandClick = info.brand;
        config.deviceModelClick = info.model;
        config.deviceType = info.device;
        config.screenResolution = info.size;
        config.screenDiagonal = info.diagonal;
        config.languageClick = info.language;
        config.creative = info.sub;
        config.detail = info.sub;
        config.interstitialsConfig = info.sub;
        config.extraInfo = info.sub;
        return config;
    }

    public String getAdNetwork() {
        return getCurrency();
    }

    public String getMedium() {
        return getCountry();
    }

    public String getMediaSource() {
        return getCountry();
    }

    public String getAdAppId() {
        return getCountry();
    }

    public String getMediation() {
        return getCountry();
    }

    public String getCampaign() {
        return getNetwork();
    }

    public String getAdGroup() {
        return getNetwork();
    }

    public String getLoadRate() {
        return getNetwork();
    }

    public String getAdFormat() {
        return getNetwork();
    }

    public String getKeyword() {
        return getSource();
    }

    public String getContent() {
        return getSource();
    }

    public String getBlacklistPercent() {
        return getSource();
    }

    public String getRegion() {
        return getSource();
    }

    public void addClickParams(Map<String, Object> params) {
        addReferrerParams(params);
    }

    public void addDeviceParams(Map<String, Object> params) {
        addBaseParams(params);
    }

    public void addAppParams(Map<String, Object> params) {
        addCampaignParams(params);
    }
}

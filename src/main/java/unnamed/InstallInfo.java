package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.Map;

/**
 * One install record as AttributionManager fills, stores (Gson, prefs "attribution") and sends it: the device and app
 * values of the first launch, the Play referrer and the parameters the referrer carried.
 */
public class InstallInfo {
    // identity
    public String installId;
    public boolean primaryKey;
    public String androidId;
    public boolean testDevice;

    // device and OS
    public int sdkInt;
    public String osRelease;
    public String osIncremental;
    public String buildDisplay;
    public String securityPatch;
    public String buildBrand;
    public String buildModel;
    public String localeLanguage;
    public String localeIso3Language;

    // app
    public String packageName;
    public long appVersion;
    public long sdkVersion;
    public int timezoneOffset;

    // dates, UTC
    public String firstLaunchDate;
    public String firstLaunchDateTime;
    public String installDate;
    public String installDateTime;

    // advertising id and Play referrer
    public String referrerId;
    public boolean hasReferrerId;
    public String referrer;
    public long referrerClickTimestamp;
    public long installBeginTimestamp;

    // tracker parameters of the referrer
    public String tid;
    public String currency;
    public String payout;
    public String conversionAction;
    public String country;
    public String city;
    public String network;
    public String source;
    public String sub;
    public String clickId;
    public String externalId;
    public String user;
    public String affiliateUser;
    public String campaignId;
    public String landerId;
    public String offerId;
    public String campaignPath;
    public String singularClickId;
    public String isp;
    public String browser;
    public String browserVersion;
    public String os;
    public String osVersion;
    public String language;

    // UTM parameters of the referrer
    public String utmSource;
    public String utmMedium;
    public String utmCampaign;
    public String utmTerm;
    public String utmContent;

    // device of the click
    public String diagonal;
    public String size;
    public String brand;
    public String model;
    public String device;

    /**
     * Sent as token1 to token15, in field order, by addCampaignParams.
     */
    public String token1;
    public String token2;
    public String token3;
    public String token4;
    public String token5;
    public String token6;
    public String token7;
    public String token8;
    public String token9;
    public String token10;
    public String token11;
    public String token12;
    public String token13;
    public String token14;
    public String token15;

    /** The app actions' data, attached before each send. */
    public Object actionsData;
    /**
     * A stored record without this field keeps the default 0.
     */
    public int schemaVersion;

    /** URL-decodes a referrer value as UTF-8; a value that does not decode is kept as it is. */
    public static String decodeValue(String value) {
        try {
            // Example: "a%20b+c" decodes to "a b c". A null value throws inside decode and comes
            // back as null. A malformed escape like "%zz" comes back unchanged.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public boolean hasTid() {
        // Null and empty both count as no tid.
        return tid != null && !tid.isEmpty();
    }

    /** True once the Play referrer has been handled, which sets the install date. */
    public boolean isLoaded() {
        // Only installDate is checked; other referrer fields may still be null.
        return installDate != null;
    }

    /** Copies every value of the other record into this one. */
    public void copyFrom(InstallInfo other) {
        // Only fields declared in InstallInfo are copied, not a subclass's own fields. References
        // are shared, not cloned, so both records hold the same actionsData object.
        for (Field field : InstallInfo.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Every field is public, so IllegalAccessException is not expected here.
                field.set(this, field.get(other));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The payout currency; "USD" when the referrer gave none. */
    public String getCurrency() {
        // Only this getter supplies USD. The parameter maps never carry currency.
        return currency == null || currency.isEmpty() ? "USD" : currency;
    }

    public String getCountry() {
        return country;
    }

    public String getNetwork() {
        return network;
    }

    public String getSource() {
        return source;
    }

    /** The record's identity and app values. */
    public void addBaseParams(Map<String, Object> params) {
        // Device and OS values are not part of this map. Primitive fields are boxed.
        params.put("installId", installId);
        params.put("primaryKey", primaryKey);
        params.put("packageName", packageName);
        params.put("appVersion", appVersion);
        params.put("sdkVersion", sdkVersion);
        params.put("firstLaunchDate", firstLaunchDate);
        params.put("firstLaunchDateTime", firstLaunchDateTime);
        params.put("localeLanguage", localeLanguage);
    }

    /** The tracker parameters the referrer carried. */
    public void addReferrerParams(Map<String, Object> params) {
        // Null fields are put as null values, so the map must accept null. currency, payout,
        // conversionAction and the click-device fields are left out.
        params.put("tid", tid);
        params.put("country", country);
        params.put("city", city);
        params.put("network", network);
        params.put("source", source);
        params.put("sub", sub);
        params.put("clickId", clickId);
        params.put("externalId", externalId);
        params.put("user", user);
        params.put("affiliateUser", affiliateUser);
        params.put("campaignId", campaignId);
        params.put("landerId", landerId);
        params.put("offerId", offerId);
        params.put("campaignPath", campaignPath);
    }

    /** The UTM parameters and tokens the referrer carried. */
    public void addCampaignParams(Map<String, Object> params) {
        params.put("utmSource", utmSource);
        params.put("utmMedium", utmMedium);
        params.put("utmCampaign", utmCampaign);
        params.put("utmTerm", utmTerm);
        params.put("utmContent", utmContent);
        String[] tokens = {token1, token2, token3, token4, token5, token6, token7, token8, token9, token10, token11,
                token12, token13, token14, token15};
        for (int i = 0; i < tokens.length; i++) {
            // Keys run token1 to token15, matching the array order above.
            params.put("token" + (i + 1), tokens[i]);
        }
    }
}

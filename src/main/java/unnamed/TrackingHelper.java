/*
 * Sends install attribution data, ad unit settings and user identity to analytics services. md5Hex
 * turns a string into hex of its MD5 digest; applyAdSettings uses it to log fingerprints of joined
 * ad unit id lists instead of the ids. setUserProperties tags the Firebase and Yandex user with
 * the advertising ID and install info, and sendAttribution flattens an InstallInfo into one
 * Attribution event. Failures inside their guarded sections are logged or sent as events instead
 * of thrown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

import analytics.AnalyticsLogger;

public final class TrackingHelper extends AnalyticsLogger {
  /**
   * Calculates the MD5 for the input param
   * @param in the input string to be hashed
   * @return the hex encoded hash of the string, or the input itself if hashing fails
   */
  public static String md5Hex(final String in) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset; a null input throws here and is caught, so
      // null comes back.
      digest.update(in.getBytes());
      byte messageDigest[] = digest.digest();

      // Each digest byte becomes two characters, so the 16-byte MD5 gives 32.
      final char[] out = new char[messageDigest.length << 1];

      // two characters form the hex value.
      for (int i = 0, j = 0; i < messageDigest.length; i++) {
        // High nibble first: byte 0xA7 gives DIGITS[10] then DIGITS[7]; masking before the shift
        // keeps the sign bits of negative bytes out of the index.
        out[j++] = Hex.DIGITS[(0xF0 & messageDigest[i]) >>> 4];
        out[j++] = Hex.DIGITS[0x0F & messageDigest[i]];
      }

      return new String(out);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Reached only when hashing failed, returning the input unchanged.
    return in;
  }

  /**
   * remembers Ad ID and user properties in yandex and Firebase
   * @param context context used to read the stored settings
   */
  public static void setUserProperties(final Context context) {
    AdIdResult idParams = AdvertisingIdLoader.getAdvertisingIdInfo();
    String adId = idParams.advertisingId;
    boolean loaded = idParams.loaded;
    String error = null;
    // Identity is set only for a loaded, non-empty advertising ID; otherwise the reason, with the
    // loaded flag, is logged at the end.
    if (loaded && adId != null && adId.length() != 0) {
      AttributionManager manager = AttributionManager.getInstance(context);
      AdUnitConfig adUnitConfig = manager.loadAdParams();
      InstallInfo installInfo = manager.loadInstallInfo(true);
      // Properties are written only when hasMultipleInterstitialIds is true; otherwise the abort
      // message is logged.
      if (adUnitConfig.hasMultipleInterstitialIds(context)) {
        Log.d("TR@CK_Events", "setting user properties, Ad ID " + adId);
        try {
          FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
          firebaseAnalytics.setUserId(adId);
          firebaseAnalytics.setUserProperty("currency", installInfo.getCurrency());
          firebaseAnalytics.setUserProperty("country", installInfo.getCountry());
          firebaseAnalytics.setUserProperty("network", installInfo.getNetwork());
          firebaseAnalytics.setUserProperty("source", installInfo.getSource());
          firebaseAnalytics.setUserProperty("sub", installInfo.sub);
        } catch (Exception e) {
          // Firebase failures are logged at once, so the Yandex attempt still follows.
          Log.d("TR@CK_Events", "Error write user properties to Firebase: " + e.getMessage());
        }
        try {
          YandexMetrica.setUserProfileID(adId);
          YandexMetrica.reportUserProfile(UserProfile.newBuilder()
                  .apply(Attribute.customString("currency").withValue(installInfo.getCurrency()))
                  .apply(Attribute.customString("country").withValue(installInfo.getCountry()))
                  .apply(Attribute.customString("network").withValue(installInfo.getNetwork()))
                  .apply(Attribute.customString("source").withValue(installInfo.getSource()))
                  .apply(Attribute.customString("sub").withValue(installInfo.sub))
                  .build());
        } catch (Exception e) {
          // Kept in error and logged once at the end, like the skip reasons.
          error = "Error write user properties to Yandex: " + e.getMessage();
        }
      } else {
        error = "Abort setting user properties - revenue tracking unavailable";
      }
    } else {
      String message = adId == null ? "<null>" : adId;
      error = "Skip setting user properties, Ad ID loaded " + loaded + " = " + message;
    }
    if (error != null) {
      Log.d("TR@CK_Events", error);
    }
  }

  public static void applyAdSettings(Context context, AdUnitConfig adUnitConfig) {
    try {
      String interstitialIds = TextUtils.join(",", adUnitConfig.getInterstitialUnitIds(context));
      String rewardedIds = TextUtils.join(",", adUnitConfig.getRewardedUnitIds(context));
      // adUnitMap is read below only after this call has loaded the configuration.
      AdUnitConfig.loadConfig(context);
      String[] bannerUnitIds;
      // Banner ids come from the bannerIds string when non-empty, else from the "b" entry of
      // adUnitMap, else from the single fallback id below.
      if (adUnitConfig.bannerIds != null && adUnitConfig.bannerIds.length() != 0) {
        bannerUnitIds = AdUnitConfig.splitIds(adUnitConfig.bannerIds);
      } else {
        HashMap defaults = AdUnitConfig.adUnitMap;
        bannerUnitIds = defaults != null ? (String[]) defaults.get("b") : null;
        if (bannerUnitIds == null || bannerUnitIds.length <= 0) {
          // default banner unit id
          bannerUnitIds = new String[]{"ca-app-pub-3940256099942544/6300978111"};
        }
      }
      String bannerIds = TextUtils.join(",", bannerUnitIds);
      String mediumBannerIds = TextUtils.join(",", adUnitConfig.getBannerUnitIds(context));
      String nativeIds = TextUtils.join(",", adUnitConfig.getNativeUnitIds(context));
      Log.d("TR@CK_Events", "Parsed interstitials " + interstitialIds);
      Log.d("TR@CK_Events", "Parsed rewardeds " + rewardedIds);
      Log.d("TR@CK_Events", "Parsed banners " + bannerIds);
      Log.d("TR@CK_Events", "Parsed big banners " + mediumBannerIds);
      Log.d("TR@CK_Events", "Parsed native ads " + nativeIds);

      // A null joined list is recorded as "default"; otherwise only the MD5 hex of the
      // comma-joined ids goes into the event, so "id1,id2" is hashed as one string.
      String intHash = interstitialIds != null ? md5Hex(interstitialIds) : "default";
      String rewHash = rewardedIds != null ? md5Hex(rewardedIds) : "default";
      String banHash = bannerIds != null ? md5Hex(bannerIds) : "default";
      String medHash = mediumBannerIds != null ? md5Hex(mediumBannerIds) : "default";
      String natHash = nativeIds != null ? md5Hex(nativeIds) : "default";
      // The double-brace map is an anonymous HashMap subclass whose initializer fills the five
      // short keys.
      logEvent(context, "AdSettingsApplied", new HashMap<String, Object>() {{
        put("INTR", intHash);
        put("REWA", rewHash);
        put("BSMA", banHash);
        put("BMED", medHash);
        put("NATI", natHash);
      }});
      Log.d("TR@CK_Events", "AdSettingsApplied intr=" + intHash + ", bsma=" + banHash + ", bmed=" + medHash);
    } catch (Exception e1) {
      // Any failure, including from the ad config calls, is reported as an AdSettingsApplyError
      // event with message and stack trace.
      logEvent(context, "AdSettingsApplyError", "error", e1.getMessage(), "stackTrace", Arrays.toString(e1.getStackTrace()));
    }
  }

  public static void sendAttribution(Context context, InstallInfo param) {
    try {
      // The version code is sent as a decimal string.
      final String version = Long.valueOf(AttributionManager.getVersionCode(context)).toString();
      HashMap<String, Object> params = new HashMap<String, Object>() {{
        put("install_date_UTC", param.installDate);
        put("install_time_UTC", param.installDateTime);
        put("install_version", param.appVersion);
        put("version", version);
        // smart_ver is the fixed number 83 in every Attribution event.
        put("smart_ver", 83);
      }};
      params.put("currency", param.getCurrency());
      params.put("payout", param.payout);
      params.put("conversionAction", param.conversionAction);
      params.put("singularClickId", param.singularClickId);

      // InstallInfo helpers add further keys; since a HashMap keeps the last value put, a key put
      // again later replaces the earlier one.
      param.addReferrerParams(params);

      params.put("ISP", param.isp);
      params.put("browser", param.browser);
      params.put("browserVersion", param.browserVersion);
      params.put("OS", param.os);
      params.put("osVersion", param.osVersion);
      params.put("languageClick", param.language);
      params.put("language", param.localeLanguage);
      params.put("deviceType", param.device);
      params.put("deviceBrandClick", param.brand);
      params.put("deviceModelClick", param.model);
      params.put("deviceBrand", param.buildBrand);
      params.put("deviceModel", param.buildModel);
      params.put("screenResolution", param.size);
      params.put("screenDiagonal", param.diagonal);
      params.put("installId", param.installId);
      params.put("testDevice", param.testDevice);
      params.put("gaid", param.referrerId);
      params.put("gaidFilled", param.hasReferrerId);
      params.put("androidId", param.androidId);
      params.put("apiLevel", param.sdkInt);
      params.put("osRelease", param.osRelease);
      params.put("osIncremental", param.osIncremental);
      params.put("osBuildNumber", param.buildDisplay);
      params.put("securityPatch", param.securityPatch);
      params.put("referrerClickTimeSeconds", param.referrerClickTimestamp);
      params.put("installBeginTimeSeconds", param.installBeginTimestamp);
      params.put("timeZoneRawOffset", param.timezoneOffset);
      params.put("installReferrer", param.referrer);

      param.addBaseParams(params);
      param.addCampaignParams(params);

      logEvent(context, "Attribution", params);
    } catch (Exception e2) {
      // A null param or a failure before logEvent ends here, so only this error event is sent.
      logEvent(context, "AttributionLogError", "error", e2.getMessage(), "stackTrace", Arrays.toString(e2.getStackTrace()));
    }
  }
}

/*
 * Turns ad revenue callbacks into analytics events. trackAdPaid (AppLovin MaxAd), trackAdValuePaid
 * (AdMob AdValue) and trackAdOpened (RPM only) each build an EventParams map with
 * buildEventParams. Each may then record a paid action through trackPaidAction, logs an AdPaid or
 * AdOpened_<currency> event, may report revenue to AppMetrica through reportYandexRevenue, and
 * flushes the AppMetrica buffer. The optional steps depend on the static SmartManager.adsDisabled
 * flag, which is read separately before each one. trackPaidAction stores a numbered AdAction under
 * a lock on the AttributionManager singleton.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.singular.sdk.Singular;
import com.yandex.metrica.AdRevenue;
import com.yandex.metrica.AdType;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.fentavik.SmartManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import analytics.AnalyticsLogger;

public final class AdAnalytics extends AnalyticsLogger {
    // PAID ACTIONS METRICS (YANDEX, APP METRICS)

    public static String describeAdDelay(long adDelay) {
        // Buckets a delay in milliseconds into a label, with "adv" labels for negative values and
        // "wait" labels for positive ones. Each branch tests only an upper bound, so the first
        // bound the value is below wins. For example, -2500 first passes < -2000 and gives "adv
        // 2-3s", -100 gives "-100 - 100ms", and exactly 5000 falls through to "wait >5s".
        String adDelayType;
        if (adDelay < -5000) {
            adDelayType = "adv >5s";
        } else if (adDelay < -3000) {
            adDelayType = "adv 3-5s";
        } else if (adDelay < -2000) {
            adDelayType = "adv 2-3s";
        } else if (adDelay < -1000) {
            adDelayType = "adv 1-2s";
        } else if (adDelay < -600) {
            adDelayType = "adv 0.6-1s";
        } else if (adDelay < -300) {
            adDelayType = "adv 300-600ms";
        } else if (adDelay < -100) {
            adDelayType = "adv 100-300ms";
        } else if (adDelay < 100) {
            adDelayType = "-100 - 100ms";
        } else if (adDelay < 300) {
            adDelayType = "wait <300ms";
        } else if (adDelay < 600) {
            adDelayType = "wait 300-600ms";
        } else if (adDelay < 1000) {
            adDelayType = "wait 0.6-1s";
        } else if (adDelay < 2000) {
            adDelayType = "wait 1-2s";
        } else if (adDelay < 3000) {
            adDelayType = "wait 2-3s";
        } else if (adDelay < 5000) {
            adDelayType = "wait 3-5s";
        } else {
            adDelayType = "wait >5s";
        }
        return adDelayType;
    }

    /**
     * Starts from the EventParams constructor fields. It then adds install currency, payout,
     * conversion action, Singular click id, and the base, referrer and campaign values from
     * InstallInfo, which must be non-null. Callers later overwrite "currency" in this same map
     * before logging AdPaid.
     */
    public static EventParams buildEventParams(Context context, InstallInfo installInfo, String adType, String adUnitId, String feature, String featureSource, String placement, double cost) {
        // build paid event parameters
        String appLaunch = Long.valueOf(AttributionManager.getVersionCode(context)).toString();
        EventParams eventParams = new EventParams(installInfo, appLaunch, adType, adUnitId, feature, featureSource, placement, cost);
        // install info object
        eventParams.put("currency", installInfo.getCurrency());
        eventParams.put("payout", installInfo.payout);
        eventParams.put("conversionAction", installInfo.conversionAction);
        installInfo.addBaseParams(eventParams);
        eventParams.put("singularClickId", installInfo.singularClickId);
        installInfo.addReferrerParams(eventParams);
        installInfo.addCampaignParams(eventParams);
        return eventParams;
    }

    /**
     * Handles an AppLovin MAX revenue callback, with revenue treated as USD: 0.0025 gives cost
     * 0.0025 and RPM 2.5, and negative revenue counts as zero. The paid action and AppMetrica
     * report run only while SmartManager.adsDisabled is true; the AdPaid event and the buffer
     * flush always run.
     */
    public static void trackAdPaid(
            Context context,
            MaxAd maxAd,
            String adFormat, String feature, String featureSource, String placement
    ){
        AttributionManager attributionManager = AttributionManager.getInstance(context);
        InstallInfo installInfo = attributionManager.loadInstallInfo(true);

        // AppLovin ad revenue, negative values count as zero
        double usdRevenue = maxAd.getRevenue();
        if (usdRevenue < 0) usdRevenue = 0.0f;
        double rpm = usdRevenue * 1000;
        double cost = usdRevenue;
        String adUnitId = maxAd.getAdUnitId();
        EventParams eventParams = buildEventParams(context, installInfo, adFormat, adUnitId, feature, featureSource, placement, cost);

        if (SmartManager.adsDisabled) {
            // MAX gives no line item or order id, so null and 0 fill those slots and the ad unit
            // id goes in its own.
            trackPaidAction(context, eventParams, adFormat, null, 0, adUnitId, rpm, cost, "USD", feature, featureSource, placement);
        }

        // ad paid event
        eventParams.put("currency", "USD");
        // These keys are added after trackPaidAction has run, so they are absent from the map at
        // that call.
        eventParams.put("precision", maxAd.getRevenuePrecision());
        eventParams.put("network", maxAd.getNetworkName());
        AnalyticsLogger.logEvent(context, "AdPaid", eventParams);

        // YANDEX
        if (SmartManager.adsDisabled) {
            reportYandexRevenue(adUnitId, adFormat, rpm, cost, "USD", installInfo.getCountry(), installInfo.getNetwork(), installInfo.getSource(), installInfo.sub, maxAd.getNetworkName(), placement);
        }

        // flush events
        try {
            // NoClassDefFoundError is caught too, so an AppMetrica library missing at run time
            // does not stop this method.
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception e) {
            // continue
        }
    }

    /**
     * Logs PaidAction, reports the amount to Singular as custom revenue, then appends a numbered
     * AdAction to the stored AppActions. Loading, appending, incrementing and saving all run under
     * a lock on the AttributionManager singleton, so two calls of this method never take the same
     * action number. Pending actions are sent only when install info exists and is loaded, or in
     * SmartManager.debugMode; otherwise the action just stays in the saved list.
     */
    public static void trackPaidAction(
            Context appContext, EventParams eventParams,
            String adFormat,
            String adLineItemId, long orderId,
            String adUnitId,
            double rpm, double usdRevenue,
            String currency, String feature, String featureSource, String placement
    ) {
        AnalyticsLogger.logEvent(appContext, "PaidAction", eventParams);

        // The currency is the caller's and need not be USD; trackAdValuePaid passes the AdMob
        // currency code.
        Singular.customRevenue("PaidAction", currency, usdRevenue, eventParams);

        AttributionManager attributionManager = AttributionManager.getInstance(appContext);
        synchronized (attributionManager) {
            // The return value is unused; the check below reads the attributionManager.installInfo
            // field instead.
            attributionManager.loadInstallInfo(false);

            AppActions appActions = attributionManager.loadAppActions();
            Log.d("TR@CK_Attribution", "Creating action no." + appActions.nextActionNo);
            ArrayList<AdAction> actions = appActions.actions;
            // current time converted to the UTC zone
            DateTime now = new DateTime();
            DateTimeZone zone = DateTimeZone.UTC;
            String cal = now.withZone(zone).toString("yyyy-MM-dd HH:mm:ss");
            actions.add(
                    new AdAction(cal, adFormat, rpm, usdRevenue, adLineItemId, orderId, adUnitId, appActions.nextActionNo, feature, featureSource, placement)
            );
            // The new action took its number before this increment; saving right after stores both
            // the action and the advanced counter.
            appActions.nextActionNo = appActions.nextActionNo + 1;
            attributionManager.saveAppActions(appActions);

            // skip paid actions if install info not loaded
            InstallInfo installInfo = attributionManager.installInfo;
            if (installInfo != null && (SmartManager.debugMode || installInfo.isLoaded())) {
                Log.d("TR@CK_Attribution", "Trying to send app actions");
                attributionManager.sendPendingAppActions(appContext, appActions);
            } else {
                Log.d("TR@CK_Attribution", "Install info is not loaded yet - skip app action send");
            }
        }
    }

    /**
     * Handles an AdMob paid event. Micros are divided by 1E6, so 2,500 micros give 0.0025 in the
     * AdValue currency and an RPM of 2.5. As in trackAdPaid, the paid action and AppMetrica report
     * run only while SmartManager.adsDisabled is true.
     */
    public static void trackAdValuePaid(
            Context context,
            String adUnitId,
            AdValue adValue,
            String adFormat, String feature, String featureSource, String placement
    ) {
        AttributionManager attributionManager = AttributionManager.getInstance(context);
        InstallInfo installInfo = attributionManager.loadInstallInfo(true);

        // AdMob ad value
        double usdRevenue = adValue.getValueMicros() / 1E6;
        double rpm = 1000.0 * usdRevenue;
        double cost = usdRevenue;
        EventParams eventParams = buildEventParams(context, installInfo, adFormat, adUnitId, feature, featureSource, placement, cost);

        if (SmartManager.adsDisabled) {
            // The ad unit id splits on '/' into a line item id and a numeric order id, so
            // "abc/456" gives "abc" and 456. An id without '/', or with a non-numeric second part,
            // throws here before AdPaid is logged.
            String[] adPath = adUnitId.split("/");
            trackPaidAction(context, eventParams, adFormat, adPath[0], Long.parseLong(adPath[1]), null, rpm, cost, adValue.getCurrencyCode(), feature, featureSource, placement);
        }

        // ad paid event
        eventParams.put("currency", adValue.getCurrencyCode());
        eventParams.put("precisionType", adValue.getPrecisionType());
        AnalyticsLogger.logEvent(context, "AdPaid", eventParams);

        // YANDEX
        if (SmartManager.adsDisabled) {
            reportYandexRevenue(adUnitId, adFormat, rpm, cost, adValue.getCurrencyCode(), installInfo.getCountry(), installInfo.getNetwork(), installInfo.getSource(), installInfo.sub, "AdMob", placement);
        }

        // flush events
        try {
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception e) {
            // continue
        }
    }

    /**
     * Same as trackAdOpened, with "AdMob" as the network name.
     */
    public static void trackAdMobOpened(
            Context appContext, String orderLineItemId, String orderId, long adUnitId, double rpm,
            String adFormat,
            String feature, String featureSource, String placement,
            InstallInfo installInfo
    ) {
        trackAdOpened(appContext, orderLineItemId, orderId, adUnitId, rpm, adFormat, feature, featureSource, placement, installInfo, "AdMob");
    }

    /**
     * Handles an opened ad known only by its RPM. Cost is rpm / 1000, so an RPM of 2.5 gives
     * 0.0025 in the install currency. orderLineItemId serves as the ad unit in the map and in the
     * AppMetrica report, while orderId and the long adUnitId fill the line-item and order slots of
     * trackPaidAction. Here the optional steps run only while SmartManager.adsDisabled is false,
     * and the event name carries the currency, as in AdOpened_USD.
     */
    public static void trackAdOpened(
            Context appContext, String orderLineItemId, String orderId, long adUnitId, double rpm,
            String adFormat,
            String feature, String featureSource, String placement,
            InstallInfo installInfo,
            String adNetwork
    ) {
        // build common event parameters
        double usdRevenue = rpm / 1000;
        double cost = usdRevenue;
        EventParams eventParams = buildEventParams(appContext, installInfo, adFormat, orderLineItemId, feature, featureSource, placement, cost);

        if (!SmartManager.adsDisabled) {
            trackPaidAction(appContext, eventParams, adFormat, orderId, adUnitId, null, rpm, cost, installInfo.getCurrency(), feature, featureSource, placement);
        }

        // APP metrics
        eventParams.put("RPM", rpm);
        AnalyticsLogger.logEvent(appContext, "AdOpened_" + installInfo.getCurrency(), eventParams);

        // YANDEX
        if (!SmartManager.adsDisabled) {
            reportYandexRevenue(orderLineItemId, adFormat, rpm, cost, installInfo.getCurrency(), installInfo.getCountry(), installInfo.getNetwork(), installInfo.getSource(), installInfo.sub, adNetwork, placement);
        }

        // flush events
        try {
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception e) {
            // continue
        }
    }


    /**
     * Sends one AppMetrica ad revenue record, with cost in the given ISO 4217 currency and a
     * string payload of RPM, country, network, source and sub. Any Exception, such as
     * Currency.getInstance rejecting an unknown or null code, is only logged and never reaches the
     * caller.
     */
    public static void reportYandexRevenue(String adUnitId, String eventsType, double rpm,
                                            double cost, String currency,
                                            String country, String network, String source, String subId, String adNetwork,
                                            String placement) {
        try {
            Map<String, String> payload = new HashMap<>();
            payload.put("RPM", Double.toString(rpm));
            payload.put("country", country);
            payload.put("network", network);
            payload.put("source", source);
            payload.put("sub", subId);

            AdRevenue.Builder adRevenueBuilder = AdRevenue
                    .newBuilder(cost, Currency.getInstance(currency))
                    .withAdNetwork(adNetwork)
                    .withAdUnitId(adUnitId);

            AdType adType;
            // Maps the four-letter event type to an AppMetrica AdType: "BCOL" and "BSMA" both
            // become BANNER and unknown codes become OTHER. A null code throws
            // NullPointerException here, which the catch below handles.
            switch (eventsType) {
                case "BCOL":
                case "BSMA":
                    adType = AdType.BANNER;
                    break;
                case "BMED":
                    adType = AdType.MREC;
                    break;
                case "NATI":
                    adType = AdType.NATIVE;
                    break;
                case "INTR":
                    adType = AdType.INTERSTITIAL;
                    break;
                case "REWA":
                    adType = AdType.REWARDED;
                    break;
                default:
                    adType = AdType.OTHER;
                    break;
            }
            adRevenueBuilder = adRevenueBuilder.withAdType(adType)
                    .withAdPlacementName(placement)
                    .withPayload(payload);

            YandexMetrica.reportAdRevenue(adRevenueBuilder.build());

        } catch (Exception e) {
            Log.d("TR@CK_Events", "logYandexPurchase error: " + e.getMessage());
        }
    }
}

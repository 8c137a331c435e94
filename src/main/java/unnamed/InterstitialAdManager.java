/*
 * Loads and shows interstitial ads across several ad units and logs analytics for each show
 * attempt. The constructor builds adUnits from configured strings. destroy starts loads for units
 * that need one, and each load callback calls onLoadFinished, which calls tryShow when a show is
 * waiting. show stores placement data and calls scheduleShow, which either tries at once or sets
 * waitingForAd and posts timeoutTask. tryShow shows the first free unit unless the cooldown
 * applies, then logs the outcome. reportResult clears showPending and notifies the listener. The
 * methods share state through fields such as loading, waitingForAd, showPending and the static
 * lastShowTime.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.metrica.YandexMetrica;

import java.util.Calendar;
import java.util.HashMap;

import org.fentavik.SmartManager;
import org.fentavik.ui.SmartInterstitialActivity;

import analytics.AnalyticsLogger;
import events.AdEvent;
import events.EventSink;
import listeners.AdLifecycleListener;

public final class InterstitialAdManager implements Application.ActivityLifecycleCallbacks, AdServiceContract {
    public final String logTag;
    public final Context context;
    public final EventSink eventSink;
    /**
     * Stays null when ads are disabled at construction; isAdReady treats null as ready, and
     * destroy then reports failure to any waiting show.
     */
    public AdUnit[] adUnits;
    public final SharedPreferences prefs;
    /**
     * installDate and installVersion come from the install info and are added to every AdShowTry
     * event.
     */
    public String installDate;
    public long installVersion;
    public InterstitialAdManager(Context context, AdLifecycleListener listener) {
        this.context = context;
        this.logTag = "SmartIntAdService";
        this.eventSink = listener;
        this.prefs = context.getSharedPreferences("INTR", Context.MODE_PRIVATE);

        if (!SmartManager.adsDisabled) {
            AttributionManager attributionManager = AttributionManager.getInstance(context);

            AdUnitConfig unitConfig = attributionManager.loadAdParams();
            InstallInfo config = attributionManager.loadInstallInfo(true);
            String adNet = config.getCurrency();
            String adAppId = config.getCountry();
            String loadRate = config.getNetwork();
            String blacklistPerc = config.getSource();
            String interstitialsConfig = config.sub;
            installDate = config.installDate;
            installVersion = config.appVersion;

            log("Common ad settings: " + adNet + ", " + adAppId + ", " + loadRate + " / " + blacklistPerc + " / " + interstitialsConfig);

            // Each string is "spec|price". For example, "abc/500|1.5" gives unit spec "abc/500",
            // waitMs 500 and price 1.5.
            final String[] unitStrings = unitConfig.getInterstitialUnitIds(context);
            adUnits = new AdUnit[unitStrings.length];
            for (int i = 0; i < unitStrings.length; i++) {
                // split takes a regex, so the pipe has to be escaped.
                String[] parts = unitStrings[i].split("\\|");
                // AdUnit parses the text after '/' as a long, so a spec without '/' or with a
                // non-numeric wait throws out of the constructor.
                AdUnit unit = new AdUnit(parts[0]);
                if (parts.length > 1) {
                    try {
                        unit.price = Double.parseDouble(parts[1]);
                        log(parts[0]);
                    } catch (NumberFormatException e) {
                        // Unparsable price: the unit keeps its default price
                    }
                }
                adUnits[i] = unit;
            }
        }
    }

    @Override
    public void showAd(final Activity activity) {
    }

    @Override
    public void destroy() {
        // Returns at once while a load round is in progress, so repeated calls start no duplicate
        // loads; only tryShow clears loading.
        if (loading) return;
        showPending = false;
        // Marking the units loaded stops isAdReady from waiting on them, and a pending wait is
        // answered with failure.
        if (SmartManager.adsDisabled || adUnits == null) {
            if (adUnits != null) {
                for (int i = 0; i < adUnits.length; i++) {
                    adUnits[i].loaded = true;
                }
            }
            if (!waitingForAd) return;
            else reportResult(false);
            return;
        }
        refreshUnitStates();

        loading = true;
        // First pass sorts the units. A ready unit is kept, a unit that was showing is reset for
        // reload, and a unit that finished without an ad is queued again. A unit that is still
        // loading keeps its flags.
        for (AdUnit unit : adUnits) {
            boolean isReady = unit.loaded && !unit.showing && unit.ad != null;
            if (isReady) {
                // Unit already loaded and not showing, no additional load is ever needed
                unit.loaded = true;
            } else if (unit.showing) {
                // Unit showing already, next loadAds should refresh it
                unit.loaded = false;
                unit.needsLoad = true;
                unit.showing = false;
            }
            else if (unit.loaded && unit.ad == null) {
                // Finished loading without an ad, pending for reload
                unit.loaded = false;
                unit.needsLoad = true;
            }
        }

        for (final AdUnit unit : adUnits) {
            if (unit.needsLoad) {
                // Drops the old ad before requesting a new one, so tryShow cannot pick a stale ad
                // while the load runs.
                unit.bindAd(null);
                unit.needsLoad = false;
                try {

                    AdRequest adRequest = AdRequestFactory.buildAdRequest(context);
                    // Load an ad.
                    InterstitialAd.load(context, unit.unitSpec, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            unit.loaded = true;
                            unit.bindAd(interstitialAd);
                            interstitialAd.getAdUnitId();
                            onLoadFinished();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            unit.loaded = true;

                            ResponseInfo responseInfo = null;

                            if (loadAdError.getResponseInfo() != null) {
                                responseInfo = loadAdError.getResponseInfo();
                                responseInfo.getResponseId();
                            }

                            onLoadFinished();
                        }
                    });
                } catch (Exception ex) {
                    // A synchronous failure is treated like a failed load, so a waiting show still
                    // gets its onLoadFinished call.
                    ex.getMessage();
                    unit.loaded = true;
                    onLoadFinished();
                }
            }
        }
        AnalyticsLogger.logEvent(context, "AdLoading");
    }

    /**
     * Runs after every unit's load attempt. It stores lastLoadTime, which tryShow uses for
     * wait_duration_ms when no show was waiting.
     */
    public void onLoadFinished() {
        lastLoadTime = System.currentTimeMillis();
        boolean waiting = waitingForAd;
        boolean ready = isAdReady();
        refreshUnitStates();
        // Aborting if started this load without waiting for ad
        if (!waiting) return;
        // If ad loaded and show was requested - try show
        if (isAdReady()) {
            tryShow(true, false);
        }
    }

    /**
     * Clears loading and the wait, and cancels the timer first, so neither a later load callback
     * nor timeoutTask can start a second attempt.
     */
    public void tryShow(boolean wasWaiting, boolean byTimeout) {
        loading = false;
        waitingForAd = false;
        handler.removeCallbacks(timeoutTask);

        String currentVersion = Long.valueOf(AttributionManager.getVersionCode(context)).toString();
        // While waiting, the duration is now minus showRequestTime: a request at 1000 and a show
        // at 3500 give 2500. Otherwise it is lastLoadTime minus now: 2000 and 5000 give -3000.
        final long waitDuration = (wasWaiting ? System.currentTimeMillis() : lastLoadTime) - (wasWaiting ? showRequestTime : System.currentTimeMillis());
        final HashMap<String, Object> eventArgs = new HashMap<>() {
            {
                put("install_date_UTC", installDate);
                put("install_version", installVersion);
                put("version", currentVersion);
                put("ad_type", "INTR");
                put("feature", feature);
                put("feature_source", featureSource);
                put("placement", placement);
                put("smart_ver", 83);
                put("was_waiting_for_ad", wasWaiting);
                put("wait_duration_ms", waitDuration);
                put("wait_duration_group", AdAnalytics.describeAdDelay(waitDuration));
                put("timeout", byTimeout);
            }
        };
        Log.d(logTag, "InstallDateLA try " + installDate + " wait " + wasWaiting + " time " + System.currentTimeMillis() + " wst " + showRequestTime + " lct " + lastLoadTime + " dur " + waitDuration);
        showRequestTime = 0L;

        // When SmartManager.isLifecycleCreated returns true, the attempt takes the out-of-context
        // path below.
        boolean isBackground = SmartManager.isLifecycleCreated();
        boolean shown = false;
        // A finishing activity or an app in the background cannot host the ad. This path logs and
        // reports that no ad was shown.
        if (activity == null || activity.isFinishing() || isBackground) {
            log("Out of context - skip ad show, is background " + isBackground);
            status = "invalid_ui";
            eventArgs.put("success", false);
            eventArgs.put("out_of_context", true);
            eventArgs.put("is_background", isBackground);
            eventArgs.put("status", status);
            AnalyticsLogger.logEvent(context, "AdShowTry", eventArgs);
            try {
                YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError ex) {
                // Suppress
            } catch (Exception ex) {
                // Suppress
            }

            reportResult(false);
            return;
        }
        // show resets skipCachedAd to false, so this branch normally runs. The status chosen here
        // ("cooldown", "admob", "missing" or "disabled") goes into the AdShowTry event.
        if (!skipCachedAd) {
            if (!SmartManager.adsDisabled && adUnits != null) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                long interval = SmartManager.timeoutMillis;
                // With timeoutMillis 30000 and a last show at 100000, attempts up to 130000 are
                // blocked. A zero interval or no earlier show turns the check off. lastShowTime is
                // static, so the cooldown spans every manager instance.
                boolean cooldownActive = (interval > 0 && lastShowTime > 0 && currentTime <= lastShowTime + interval);
                if (cooldownActive) {
                    status = "cooldown";
                } else {
                    for (AdUnit unit : adUnits) {
                        // Units are tried in array order, so the first unit holding a free ad
                        // wins.
                        if (!unit.showing && unit.ad != null && unit.outerManager().activity != null) {
                            // Setting showing before show() keeps isAdReady and the next load pass
                            // from treating this unit as free.
                            unit.showing = true;
                            unit.ad.show(unit.outerManager().activity);
                            shown = true;
                        }
                        if (shown) {
                            lastShowTime = System.currentTimeMillis();
                            status = "admob";
                            break;
                        }
                    }
                    if (!shown) status = "missing";
                }
            } else {
                status = "disabled";
            }
        }
        else {
            status = "disabled";
        }

        // On failure the listener is told here. On success, reportResult comes later from the
        // full-screen callback.
        if (!shown) {
            // Did not show
            //---------------

            AnalyticsLogger.logEvent(context, "NoAd", eventArgs);

            eventArgs.put("success", false);
            eventArgs.put("out_of_context", false);
            eventArgs.put("is_background", false);
            eventArgs.put("status", status);
            AnalyticsLogger.logEvent(context, "AdShowTry", eventArgs);
            try {
                YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError ex) {
                // Suppress
            } catch (Exception ex) {
                // Suppress
            }

            recordImpression(false);

            reportResult(false);
        } else {
            // Showing
            //----------
            eventArgs.put("success", true);
            eventArgs.put("out_of_context", false);
            eventArgs.put("is_background", false);
            eventArgs.put("status", status);
            AnalyticsLogger.logEvent(context, "AdShowTry", eventArgs);
            recordImpression(true);
        }
    }

    /**
     * A zero timeout tries at once even without an ad and records it as a timeout. A negative
     * timeout waits with no timer, so only a finished load can trigger the show.
     */
    public void scheduleShow(int timeoutMsec) {
        if (isAdReady()) {
            tryShow(false, false);
        } else if (timeoutMsec == 0) {
            // No waiting, just try
            tryShow(false, true);
        } else {
            waitingForAd = true;
            showRequestTime = System.currentTimeMillis();
            // timeoutTask acts only while waitingForAd is still set, and tryShow removes it, so it
            // fires at most once per wait.
            if (timeoutMsec > 0) handler.postDelayed(timeoutTask, timeoutMsec);
        }
    }

    public long lastLoadTime;
    public boolean loading = false;

    public void log(String s) {
        Log.d(logTag, s);
    }

    /**
     * Keeps two counters in the "INTR" prefs. "impressions" grows only on shown attempts and
     * "showTries" grows on every attempt, and the first and second of each get their own events.
     */
    public void recordImpression(boolean shown) {
        final Context lContext = context;
        try {
            boolean eventsEnabled = SmartManager.useAlternateKey;
        } catch (Exception ex) {
            log("Error during InterstitialTryShow event write: " + ex.getMessage());
            AnalyticsLogger.logEvent(
                    lContext,
                    "AdLifecycleError",
                    new InterstitialTryShowEvent(ex));
        }

        try {
            final SharedPreferences iPrefs = prefs;

            int impressionNumber = 0;
            // When the ad was not shown, impressionNumber stays 0 and no milestone fires. With 1
            // stored and a shown ad, it becomes 2, so INTR_impression_2 is logged and 2 is stored.
            if (shown) impressionNumber = iPrefs.getInt("impressions", 0) + 1;
            switch (impressionNumber) {
                case 1:
                    AnalyticsLogger.logEvent(lContext, "INTR_impression_1");
                    break;
                case 2:
                    AnalyticsLogger.logEvent(lContext, "INTR_impression_2");
                    break;
            }

            if (shown) {
                AttributionManager.markConversionTriggered(lContext, impressionNumber);
                AnalyticsLogger.logEvent(lContext, "INTR_impression", "no", impressionNumber);
                // The counter is reread from prefs instead of reusing impressionNumber. apply()
                // writes asynchronously.
                iPrefs.edit().putInt("impressions", iPrefs.getInt("impressions", 0) + 1).apply();
            }

            int userTries = iPrefs.getInt("showTries", 0) + 1;
            switch (userTries) {
                case 1:
                    AnalyticsLogger.logEvent(lContext, "INTR_showTry_1");
                    break;
                case 2:
                    AnalyticsLogger.logEvent(lContext, "INTR_showTry_2");
                    break;
            }
            AnalyticsLogger.logEvent(lContext, "INTR_showTry", "no", userTries);
            iPrefs.edit().putInt("showTries", iPrefs.getInt("showTries", 0) + 1).apply();

        } catch (Exception ex) {
            // Swallow
            log("onTryShow error: " + ex.getMessage());
        }
    }

    /**
     * Walks the units in order. The first ready unit returns true, and an unfinished unit met
     * before any ready one returns false. For example, [no-ad, loading, ready] gives false,
     * [no-ad, ready, loading] gives true, and all finished without ads gives true.
     */
    public boolean isAdReady() {
        // With no units nothing can load, so true lets a waiting show go on to tryShow and report
        // no ad.
        if (adUnits == null) return true;
        for (AdUnit u : adUnits) {
            boolean isReady = u.loaded && !u.showing && u.ad != null;
            if (isReady) return true;
            if (!u.loaded) return false;
        }
        return true;
    }

    /**
     * Reads each unit's price and flags without changing any state. It dereferences adUnits, so
     * callers must have checked it for null.
     */
    public void refreshUnitStates() {
        for (int i = 0; i < adUnits.length; i++) {
            AdUnit unit = adUnits[i];
            double price = unit.price;
            if (unit.loaded) {
                boolean showing = unit.showing;
            }
        }
    }

    // Opened Activity events
    //---------------
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * When a SmartInterstitialActivity is destroyed, this unregisters the callbacks through the
     * stored activity's application and reports the show as done.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof SmartInterstitialActivity) {
            if (this.activity != null) this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);

            reportResult(true);
        }
    }

    // Fields
    //---------------------------------------
    public Activity activity;
    public String feature;
    public String featureSource;
    public String placement;
    /**
     * Set by show and cleared only by reportResult or destroy, so it blocks further show calls
     * until the current attempt ends.
     */
    public boolean showPending = false;
    public boolean skipCachedAd = false;
    public long showRequestTime;
    public boolean waitingForAd = false;
    /**
     * Created without a looper argument, so it posts timeoutTask to the looper of the thread that
     * built the manager.
     */
    public final Handler handler = new Handler();
    public static long lastShowTime = 0;
    public String status = null;

    // Timeout handler
    //----------------------------------
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (waitingForAd) tryShow(true, true);
        }
    };

    @Override
    public synchronized void show(Activity activity, String feature, String featureSource, String placement, int timeout) {
        if (showPending) {
            log("Show called multiple times - ignoring");
            return;
        }
        showPending = true;
        this.feature = feature;
        this.featureSource = featureSource;
        this.placement = placement;

        skipCachedAd = false;

        this.activity = activity;
        scheduleShow(timeout);
    }

    /**
     * isShown is not forwarded. The listener gets onAdClosed carrying the current feature, source
     * and placement.
     */
    public void reportResult(boolean isShown) {
        showPending = false;
        if (eventSink != null) {
            eventSink.onAdClosed(new AdEvent(feature, featureSource, placement));
        }
    }

    /**
     * One ad slot and its load state. loaded means the last attempt finished, not that an ad
     * exists.
     */
    public final class AdUnit {
        public final String unitId;
        public final String unitSpec;

        public InterstitialAd ad;
        public boolean loaded = false;
        /**
         * Starts true, so the first load pass requests every unit.
         */
        public boolean needsLoad = true;
        public boolean showing = false;
        public double price = 0.0;
        public long waitMs = 0;

        /**
         * "unit/1500" gives unitId "unit" and waitMs 1500. The whole spec is kept and passed to
         * InterstitialAd.load as the ad unit id.
         */
        public AdUnit(String unitSpec) {
            String[] parts = unitSpec.split("/");
            this.unitSpec = unitSpec;
            this.unitId = parts[0];
            this.waitMs = Long.parseLong(parts[1]);
        }

        /**
         * Null only clears the slot. A real ad gets paid-event and full-screen callbacks so that
         * revenue and show outcomes reach analytics and reportResult.
         */
        public void bindAd(InterstitialAd ad) {
            this.ad = ad;
            if (ad == null) return;
            ad.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    InterstitialAdManager manager = outerManager();
                    AdAnalytics.trackAdValuePaid(manager.context, unitSpec, adValue, "INTR", manager.feature, manager.featureSource, manager.placement);
                }
            });
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the ad after dismissal makes the next load pass see showing set and
                    // reload this unit.
                    AdUnit.this.ad = null;
                    outerManager().reportResult(true);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AnalyticsLogger.logEvent(outerManager().context, "AdShowFailed", "ad_unit", unitSpec);
                    outerManager().reportResult(false);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AttributionManager attributionManager = AttributionManager.getInstance(outerManager().context);

                    AdUnitConfig unitConfig = attributionManager.loadAdParams();
                    InstallInfo config = attributionManager.loadInstallInfo(true);
                    String adNet = config.getCurrency();
                    String adAppId = config.getCountry();
                    String loadRate = config.getNetwork();
                    String blacklistPerc = config.getSource();
                    String interstitialsConfig = config.sub;
                    // trackAdMobOpened runs only when hasMultipleInterstitialIds returns true.
                    boolean disableNativeAna = unitConfig.hasMultipleInterstitialIds(outerManager().context);

                    InterstitialAdManager manager = outerManager();
                    manager.log("Ad opened " + unitSpec + " from " + adAppId + " [" + loadRate + ", " + blacklistPerc + ", " + interstitialsConfig + "]");

                    if (disableNativeAna)
                        AdAnalytics.trackAdMobOpened(manager.context, unitSpec, unitId, waitMs, price, "INTR", manager.feature, manager.featureSource, manager.placement, config);
                }
            });
        }

        /**
         * Lets the anonymous callbacks reach the enclosing manager's context, activity and
         * placement fields.
         */
        InterstitialAdManager outerManager() {
            return InterstitialAdManager.this;
        }
    }

}

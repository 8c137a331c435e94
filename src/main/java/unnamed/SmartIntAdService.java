/*
 * Drives one interstitial ad from load to show and reports every attempt to analytics. showAd
 * binds an ad holder to an activity, and destroy starts or restarts that holder's load, queuing it
 * behind SDK initialization when needed. show records the placement and calls scheduleShow, which
 * either calls tryShow at once or waits on a timeout or on a load result, which reaches tryShow
 * through retryWait. tryShow picks a status, shows the ad or logs why not, and ends failed
 * attempts through notifyResult, which clears showPending and tells the listener. All of this
 * shares mutable flags on the service and on the holder.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.obdarel.R;

import java.util.Calendar;
import java.util.HashMap;

import org.fentavik.SmartManager;
import org.fentavik.ui.SmartInterstitialActivity;

import xb.AdEvent;
import xb.EventSink;
import yb.AdLifecycleListener;
import analytics.AnalyticsLogger;

public final class SmartIntAdService implements Application.ActivityLifecycleCallbacks, AdServiceContract {
    public final Context context;
    public final String tag;
    public final EventSink listener;
    public final SharedPreferences prefs;

    public Activity activity;
    public InterstitialAdHolder adHolder;
    /**
     * Set while a load cycle started by destroy is outstanding; destroy returns early while it is
     * set, and tryShow clears it.
     */
    public boolean loadingAd = false;
    /**
     * Stamped by retryWait each time a load attempt settles.
     */
    public long waitStartMillis;
    /**
     * Blocks re-entry into show until notifyResult clears it.
     */
    public boolean showPending = false;
    public String feature;
    public String featureSource;
    public String placement;
    /**
     * show resets this to false each time; while true, tryShow reports "disabled".
     */
    public boolean adDisabled = false;

    public String installDate;
    public long installVersion;
    /**
     * Static, so the cooldown spans every instance; 0 means no ad has been shown yet, which
     * disables the cooldown check.
     */
    public static long lastShownMillis = 0L;

    /**
     * True only between scheduleShow starting a wait and tryShow ending it; timeoutRunnable and
     * retryWait act only while it is set, so a wait ends with at most one tryShow.
     */
    public boolean timeoutPending = false;
    /**
     * Start of the current wait, used for the wait duration; tryShow zeroes it after use.
     */
    public long requestMillis;
    public final Handler handler = new Handler();

    public String showStatus = null;

    /**
     * Fires when the scheduled timeout elapses; if the wait is still open, it tries to show with
     * both the processed and timeout flags set.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeoutPending) {
                tryShow(true, true);
            }
        }
    };

    /**
     * The install date and version read here feed ShowEventParams; when skipAppOpenAds is set they
     * keep their defaults, null and 0.
     */
    public SmartIntAdService(Context ctx, AdLifecycleListener listener) {
        context = ctx;
        tag = "SmartIntAdService";
        this.listener = listener;
        prefs = ctx.getSharedPreferences("INTR", 0);
        if (!SmartManager.skipAppOpenAds) {
            InstallInfo config = AttributionManager.getInstance(ctx).loadInstallInfo(true);
            String source = config.getSource();
            String med = config.getCountry();
            String camp = config.getNetwork();
            String cont = config.getSource();
            String det = config.sub;
            installDate = config.installDate;
            installVersion = config.appVersion;
            StringBuilder info = new StringBuilder("Common ad settings: ");
            info.append(source).append(", ").append(med).append(", ")
                    .append(camp).append(" / ").append(cont).append(" / ").append(det);
            log(info.toString());
        }
    }

    @Override
    public void showAd(Activity act) {
        // A new holder, and therefore a fresh ad object and load state, is created only when none
        // exists or a different activity is passed.
        if (adHolder == null || !act.equals(activity)) {
            if (!SmartManager.skipAppOpenAds) {
                // The activity must be assigned before the holder is built, because the holder's
                // constructor passes it to the ad object.
                activity = act;
                final String interstitialId = context.getResources().getString(R.string.app_lovin_interstitial_id);
                adHolder = new InterstitialAdHolder(interstitialId);
                log("bind to activity " + act.hashCode());
            }
        }
    }

    @Override
    public void destroy() {
        // Prevents a second load cycle from starting while one is outstanding.
        if (loadingAd)
            return;

        showPending = false;
        // With ads skipped or no holder, marking the holder loaded makes isAdUnavailable true, and
        // any open wait is ended at once with a failed result.
        if (SmartManager.skipAppOpenAds || adHolder == null) {
            if (adHolder != null)
                adHolder.isLoaded = true;

            if (!timeoutPending)
                return;

            notifyResult(false);
            return;
        }

        loadingAd = true;

        // A loaded, ready ad is kept; an ad that was shown, or one marked loaded but no longer
        // ready, is reset and flagged for a new load.
        if (adHolder.isLoaded && !adHolder.showing && adHolder.maxAd.isReady()) {
            adHolder.isLoaded = true;
        } else if (adHolder.showing) {
            adHolder.isLoaded = false;
            adHolder.needsLoad = true;
            adHolder.showing = false;
        } else if (adHolder.isLoaded && !adHolder.maxAd.isReady()) {
            adHolder.isLoaded = false;
            adHolder.needsLoad = true;
        }
        adHolder.maxAd.getAdUnitId();

        // needsLoad is cleared before the request so a later pass does not issue a duplicate load.
        if (adHolder.needsLoad) {
            adHolder.needsLoad = false;
            try {
                if (SmartManager.initComplete) {
                    log("AppLovin load smart after initialization");
                    adHolder.maxAd.loadAd();
                } else {
                    log("AppLovin load smart before initialization");
                    SmartManager.initCallbacks.add(new SmartInitCallback(adHolder));
                }
            } catch (Exception ex) {
                ex.getMessage();
                adHolder.isLoaded = true;
                adHolder.maxAd.getAdUnitId();
                retryWait();
            }
        }

        AnalyticsLogger.logEvent(context, "AdLoading");
    }

    /**
     * Called whenever a load attempt settles, successful or not; if a show is waiting and the
     * holder reports settled, it runs tryShow with processed set and no timeout.
     */
    public void retryWait() {
        waitStartMillis = System.currentTimeMillis();
        if (timeoutPending) {
            if (isAdUnavailable()) {
                tryShow(true, false);
            }
        }
    }

    /**
     * True when there is no holder or when isLoaded is set; isLoaded is set on load success and on
     * load failure alike, so this marks a settled load attempt rather than a missing ad.
     */
    public boolean isAdUnavailable() {
        return adHolder == null || adHolder.isLoaded;
    }

    /**
     * Three cases: a settled or absent ad goes straight to tryShow, a zero timeout calls tryShow
     * with the timeout flag, otherwise a wait opens. For example, timeout 3000 posts the runnable
     * for 3 s, and a load settling after 1 s reaches tryShow, which removes it. A negative timeout
     * opens a wait with no deadline, which only a load result ends.
     */
    public void scheduleShow(int timeout) {
        if (isAdUnavailable()) {
            tryShow(false, false);
            return;
        }
        if (timeout == 0) {
            // show immedatelly
            tryShow(false, true);
            return;
        }

        timeoutPending = true;
        requestMillis = System.currentTimeMillis();
        if (timeout > 0) {
            handler.postDelayed(timeoutRunnable, timeout);
        }
    }

    public void log(String text) {
        Log.d(tag, text);
    }

    /**
     * Keeps running counts of impressions and show tries in prefs and logs milestone events.
     * Example: with 1 stored impression, a successful try computes 2, logs INTR_impression_2 and
     * stores 2. A failed try computes 0, so it logs no impression event and leaves the count
     * alone, while showTries is raised on every call.
     */
    public void recordShowTry(boolean success) {
        Context ctx = context;
        try {
            boolean alternateKey = SmartManager.useAlternateKey;
        } catch (Exception e) {
            log("Error during InterstitialTryShow event write: " + e.getMessage());
            AnalyticsLogger.logEvent(context, "AdLifecycleError", new ExceptionEvent(e));
        }

        SharedPreferences localPrefs = this.prefs;
        try {
            int storedImpressions = success ? localPrefs.getInt("impressions", 0) + 1 : 0;
            if (storedImpressions == 1) {
                AnalyticsLogger.logEvent(ctx,"INTR_impression_1");
            } else if (storedImpressions == 2) {
                AnalyticsLogger.logEvent(ctx,"INTR_impression_2");
            }
            if (success) {
                AttributionManager.markConversionTriggered(ctx, storedImpressions);
                AnalyticsLogger.logEvent(ctx,"INTR_impression", "no", storedImpressions);
                localPrefs.edit().putInt("impressions", localPrefs.getInt("impressions", 0) + 1).apply();
            }

            storedImpressions = localPrefs.getInt("showTries", 0) + 1;
            if (storedImpressions == 1) {
                AnalyticsLogger.logEvent(ctx,"INTR_showTry_1");
            } else if (storedImpressions == 2) {
                AnalyticsLogger.logEvent(ctx,"INTR_showTry_2");
            }
            AnalyticsLogger.logEvent(ctx,"INTR_showTry", "no", storedImpressions);
            localPrefs.edit().putInt("showTries", localPrefs.getInt("showTries", 0) + 1).apply();
        } catch (Exception e) {
            log("onTryShow error: " + e.getMessage());
        }
    }

    /**
     * Closes the wait first, clearing the flags and removing the runnable, so neither the timeout
     * nor a later load result runs tryShow again for this attempt.
     */
    public void tryShow(boolean processed, boolean hasTimeout) {
        loadingAd = false;
        timeoutPending = false;
        handler.removeCallbacks(timeoutRunnable);

        Context ctx = context;

        // With processed set, the wait is measured from requestMillis to now.
        HashMap<String, Object> params = new ShowEventParams(this, Long.valueOf(AttributionManager.getVersionCode(ctx)).toString(), processed, processed ? System.currentTimeMillis() - requestMillis :
                waitStartMillis - System.currentTimeMillis(), hasTimeout);

        Calendar calendar = Calendar.getInstance();
        requestMillis = 0;
        String status = null;
        boolean success = false;
        boolean invalidUI = SmartManager.isLifecycleCreated();
        // With no usable activity, or while the lifecycle flag is set (reported as is_background),
        // the attempt is logged as invalid_ui and ended without touching the impression counters.
        if (invalidUI || activity == null || activity.isFinishing()) {
            log("Out of context - skip ad show, is background " + invalidUI);
            showStatus = "invalid_ui";
            params.put("success", false);
            params.put("out_of_context", true);
            params.put("is_background", invalidUI);
            params.put("status", showStatus);
            AnalyticsLogger.logEvent(ctx, "AdShowTry", params);
            try {
                // Flushes buffered analytics right away; NoClassDefFoundError is also caught, so
                // the call fails quietly when the library is absent at runtime.
                com.yandex.metrica.YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError | Exception ignore) {
            }
            notifyResult(false);
            return;
        } else if (adDisabled || SmartManager.skipAppOpenAds || adHolder == null) {
            status = "disabled";
        } else {
            status = "missing";
        boolean showError = false;
            // keep the minimal interval between two shown interstitials
            if (SmartManager.timeoutMillis > 0 && lastShownMillis > 0 && calendar.getTimeInMillis() <= lastShownMillis + SmartManager.timeoutMillis) {
                status = "cooldown";
            } else if (adHolder.isLoaded && !adHolder.showing && adHolder.maxAd.isReady() && adHolder.outer.activity != null) {
                adHolder.showing = true;
                adHolder.maxAd.showAd();
                showError = true;
            }

            if (showError) {
                status = "max";
                success = true;
                // Only a show started here moves the cooldown window.
                lastShownMillis = System.currentTimeMillis();
            }
        }
        showStatus = status;

        // A successful attempt does not call notifyResult here; the listener is told later by
        // onAdHidden, onAdDisplayFailed or onActivityDestroyed.
        if (success) {
            params.put("success", true);
            params.put("out_of_context", false);
            params.put("is_background", false);
            params.put("status", status);
            AnalyticsLogger.logEvent(ctx, "AdShowTry", params);

            recordShowTry(true);
        } else {
            // NoAd is logged with the base parameters before the outcome keys are added; AdShowTry
            // then gets the full set.
            AnalyticsLogger.logEvent(ctx, "NoAd", params);

            params.put("success", false);
            params.put("out_of_context", false);
            params.put("is_background", false);
            params.put("status", showStatus);
            AnalyticsLogger.logEvent(ctx, "AdShowTry", params);
            try {
                com.yandex.metrica.YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError | Exception ignore) {
            }

            recordShowTry(false);
            notifyResult(false);
        }
    }

    /**
     * Clearing showPending reopens show for the next request; the listener receives only the
     * feature, source and placement.
     */
    public void notifyResult(boolean success) {
        showPending = false;
        if (listener != null) {
            listener.onEvent(new AdEvent(feature, featureSource, placement));
        }

    }

    @Override
    public void onActivityDestroyed(Activity act) {
        // Only the interstitial activity counts; its destruction unregisters this callback from
        // the bound activity's application and ends the show as a success.
        if (act instanceof SmartInterstitialActivity) {
            if (activity != null)
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);

            notifyResult(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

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

    @Override
    public synchronized void show(Activity act, String feature, String featureSource, String placement, int timeout) {
        if (showPending) {
            log("Show called multiple times - ignoring");
            return;
        }
        showPending = true;
        this.feature = feature;
        this.featureSource = featureSource;
        this.placement = placement;
        adDisabled = false;
        activity = act;
        scheduleShow(timeout);
    }

    /**
     * Wraps one interstitial ad and receives its SDK callbacks; it shares the service's state
     * through outer and the service fields.
     */
    public final class InterstitialAdHolder implements com.applovin.mediation.MaxAdListener {
        public final SmartIntAdService outer = SmartIntAdService.this;
        public final com.applovin.mediation.ads.MaxInterstitialAd maxAd;
        /**
         * Set both when a load succeeds and when it fails, marking that the load attempt has
         * settled.
         */
        public boolean isLoaded = false;
        /**
         * Starts true so the first destroy call issues a load.
         */
        public boolean needsLoad = true;
        /**
         * Set when showAd is called on the ad; remains set after the ad closes until destroy
         * resets it and asks for a new load.
         */
        public boolean showing = false;

        public InterstitialAdHolder(String adId) {
            // Create an interstitial with given ad unit ID
            maxAd = new com.applovin.mediation.ads.MaxInterstitialAd(adId, SmartIntAdService.this.activity);
            maxAd.setListener(this);

            // The revenue callback reads the service's current feature fields, so revenue is
            // credited to the placement active when payment arrives.
            maxAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    AdAnalytics.trackAdPaid(context, ad, "INTR", feature, featureSource, placement);
                }
            });
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            // Marks the load settled and lets a waiting show continue.
            isLoaded = true;
            ad.getAdUnitId();
            retryWait();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Collects each network's load state into one string separated by ";\r\n" for the log;
            // an empty waterfall logs an empty string.
            String adErrorMessage = "onAdLoadFailed [" + error.getCode() + "]: " + error.getMessage()
                    + "; mediated network error [" + error.getMediatedNetworkErrorCode() + "] " + error.getMediatedNetworkErrorMessage();
            log(adErrorMessage);
            String loadResponses = "";
            for (com.applovin.mediation.MaxNetworkResponseInfo info : error.getWaterfall().getNetworkResponses()) {
                if (loadResponses.length() > 0)
                    loadResponses += ";\r\n";

                loadResponses += String.valueOf(info.getAdLoadState());
            }
            log("loadResponses: " + loadResponses);

            // A failed load is also marked settled, so a waiting show ends with status "missing"
            // rather than waiting for its timeout.
            isLoaded = true;
            adHolder.maxAd.getAdUnitId();
            error.getMessage();
            retryWait();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            final Context context = SmartIntAdService.this.context;
            // Install info is reloaded at display time so the log and the opened-ad event carry
            // the current attribution fields.
            InstallInfo config = AttributionManager.getInstance(context).loadInstallInfo(true);
            String source = config.getSource();
            String med = config.getCountry();
            String camp = config.getNetwork();
            String cont = config.getSource();
            String det = config.sub;

            StringBuilder info = new StringBuilder();
            info.append("Ad opened ").append(maxAd.getAdUnitId()).append(" from ").append(med)
                    .append(" [").append(camp).append(", ").append(cont).append(", ").append(det).append("]");
            log(info.toString());

            AdAnalytics.trackAdOpened(context, maxAd.getAdUnitId(), null, 0L, 0d, "INTR", feature, featureSource, placement, config, ad.getNetworkName());
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            // Ends the show with a failed result; showing stays set, so the next destroy call
            // discards this ad and asks for a new load.
            log("onAdDisplayFailed");

            String adUnit = this.maxAd.getAdUnitId();
            AnalyticsLogger.logEvent(context, "AdShowFailed", "ad_unit", adUnit);
            notifyResult(false);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Closing the ad ends the show flow successfully and frees show for the next request.
            log("onAdHidden");
            notifyResult(true);
        }
    }
}

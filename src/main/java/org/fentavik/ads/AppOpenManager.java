/*
 * Shows an AdMob app open ad when the app comes to the foreground over an activity that implements
 * PlacementSource. It tracks the front activity through activity callbacks, detects foreground
 * entry through the process ON_START event, and loads one ad at a time into appOpenAd through
 * AdLoadCallback. If no fresh ad is ready, it marks itself waiting and starts a 7-second timeout;
 * the load result or the timeout, whichever comes first, calls showAd, which ends the wait so the
 * other does nothing. The placement's EventSink gets onAdClosed when the ad is dismissed, fails to
 * show, or is missing.
 */
package org.fentavik.ads;

import analytics.AnalyticsLogger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.yandex.metrica.YandexMetrica;

import java.util.Date;
import java.util.HashMap;

import org.fentavik.SmartManager;

import events.AdEvent;
import events.EventSink;

import placement.AdPlacement;
import placement.PlacementSource;

import unnamed.AdAnalytics;
import unnamed.AttributionManager;
import unnamed.AdRequestFactory;
import unnamed.AdUnitConfig;
import unnamed.InstallInfo;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Set by AdLoadCallback; cleared when a shown ad is dismissed or fails to show.
     */
    public AppOpenAd appOpenAd = null;
    public AdLoadCallback loadCallback;
    public Activity currentActivity;

    public final Application application;
    public final String adUnitId;
    public String adUnitName;
    /**
     * cacheTimeMs and adUnitName are parsed from the ad unit string in the constructor and passed
     * only to ad analytics.
     */
    public long cacheTimeMs = 0;
    /**
     * Wall-clock time of the last successful load; isAdAvailable measures freshness from it.
     */
    public long loadTimeMs = 0;

    /**
     * Static, so it is shared by every instance; it is true from the ad's showed callback until
     * dismissal.
     */
    public static boolean adShowing = false;
    /**
     * True from loadAd until AdLoadCallback reports success or failure, which blocks a second
     * concurrent request.
     */
    public boolean loading = false;

    /**
     * The sink and the three placement fields come from the PlacementSource in onStart; showAd,
     * analytics and PaidEventListener read them later, so a newer onStart overwrites what a
     * pending ad reports.
     */
    public EventSink resultCallback;
    public String feature;
    public String featureSource;
    public String placement;

    /**
     * True while onStart waits for a load result or the timeout; showAd resets it, which turns the
     * later of the two into a no-op.
     */
    public boolean waitingForAd = false;

    /**
     * A Handler created without arguments binds to the looper of the thread that constructs the
     * manager, and the timeout runs on that thread.
     */
    public final Handler timeoutHandler = new Handler();

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (waitingForAd) {
                showAd(resultCallback);
            } else {
                Log.d("AppOpenManager", "Timeout triggered, but not waiting for ad anymore");
                logShowAttempt(false);
            }
        }
    };

    /**
     * Takes the ad unit from the appOpenIds in the attribution params, split by
     * AdUnitConfig.splitIds; failing that, from entry "o" of AdUnitConfig.adUnitMap after
     * loadConfig; failing that, from a fixed fallback id. No ad is loaded here; the first load
     * happens in onStart.
     */
    public AppOpenManager(Application myApplication) {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AttributionManager attributionManager = AttributionManager.getInstance(application);

        AdUnitConfig config = attributionManager.loadAdParams();
        AdUnitConfig.loadConfig(application);
        String[] uds;
        if (config.appOpenIds != null && config.appOpenIds.length() != 0) {
            uds = AdUnitConfig.splitIds(config.appOpenIds);
        } else {
            if (AdUnitConfig.adUnitMap != null) {
                uds = (String[]) AdUnitConfig.adUnitMap.get("o");
            } else {
                uds = null;
            }
            if (uds == null || uds.length <= 0) {
                uds = new String[] { "ca-app-pub-3940256099942544/3419835294" };
            }
        }

        // An empty list leaves adUnitId null, which makes loadAd refuse every request.
        if (uds.length <= 0) {
            adUnitId = null;
            Log.w("AppOpenManager", "Empty unit uds");
        } else {
            // Only the part before '|' is the ad unit id; its two '/'-separated parts are kept separately
            String[] udParts = uds[0].split("\\|");
            adUnitId = udParts[0];

            String[] caParts = udParts[0].split("/");
            adUnitName = caParts[0];
            // For "a/12|b", adUnitId is "a/12", adUnitName is "a" and cacheTimeMs is 12; without a
            // '/' the index access throws, and without a number after it parseLong throws.
            cacheTimeMs = Long.parseLong(caParts[1]);
        }
    }

    // A loaded ad counts as available for four hours
    public final boolean isAdAvailable() {
        if (appOpenAd != null) {
            long now = (new Date()).getTime();
            // Four hours is 14,400,000 ms: an ad loaded at time T is available until T +
            // 14,400,000, after which loadAd may replace it.
            return now - loadTimeMs < (4 * 60 * 60 * 1000);
        }
        return false;
    }

    /**
     * Starts a request only when no fresh ad is held, no request is running and an ad unit id
     * exists, and returns whether it started one; each request gets a new AdLoadCallback.
     */
    public final boolean loadAd() {
        if (!isAdAvailable() && !loading && adUnitId != null) {
            loading = true;
            loadCallback = new AdLoadCallback(this);
            AppOpenAd.load(application, adUnitId, AdRequestFactory.buildAdRequest(application), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            return true;
        }
        return false;
    }

    /**
     * Runs on process ON_START through AppOpenManager_LifecycleAdapter and uses the activity last
     * recorded by onActivityStarted or onActivityResumed; activities that do not implement
     * PlacementSource get no ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!SmartManager.skipAppOpenAds && currentActivity != null) {
            if (PlacementSource.class.isAssignableFrom(currentActivity.getClass())) {
                PlacementSource ps = (PlacementSource)currentActivity;
                AdPlacement placement = ps.getPlacement();
                EventSink cb = ps.getSink();

                this.feature = placement.feature;
                this.featureSource = placement.featureSource;
                this.placement = placement.placement;

                if (!adShowing && isAdAvailable()) {
                    Log.d("AppOpenManager", "Will show ad.");
                    showAd(cb);
                } else {
                    Log.d("AppOpenManager", "Can not show ad.");
                    waitingForAd = true;
                    resultCallback = cb;
                    timeoutHandler.postDelayed(timeoutRunnable, 7000);
                    loadAd();
                }
            }
        }

        Log.d("AppOpenManager", "onStart");
    }

    /**
     * Ends any wait and cancels the timeout first, so the timeout and the load result cannot both
     * show an ad.
     */
    public final void showAd(EventSink callback) {
        waitingForAd = false;
        timeoutHandler.removeCallbacks(timeoutRunnable);

        // Without an ad, the sink is told the ad closed at once so the caller can go on.
        if (appOpenAd == null) {
            logShowAttempt(false);
            if (callback != null) {
                callback.onAdClosed(new AdEvent(feature, featureSource, placement));
            }
            return;
        }
        logShowAttempt(true);

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the ad and reloading prepares the next foreground start; the sink is
                // notified after the new request has been started.
                appOpenAd = null;
                adShowing = false;
                loadAd();

                if (callback != null) {
                    callback.onAdClosed(new AdEvent(feature, featureSource, placement));
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                loadAd();
                if (callback != null) {
                    callback.onAdClosed(new AdEvent(feature, featureSource, placement));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // adShowing keeps onStart from showing another ad until dismissal; install info
                // and placement are sent to ad analytics.
                adShowing = true;

                AttributionManager attributionManager = AttributionManager.getInstance(application);
                InstallInfo conf = attributionManager.loadInstallInfo(true);
                AdAnalytics.trackAdMobOpened(application, adUnitId, adUnitName, cacheTimeMs,0, "OPEN", feature, featureSource, placement, conf);
            }
        };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }

    /**
     * Sends an "AdShowTry" event with the install date and version, the current version code
     * (stored as versionName), ad type OPEN, the placement fields, SDK version 83 and the result;
     * on failure AppMetrica's buffer is flushed at once.
     */
    public final void logShowAttempt(boolean result) {
        String versionName = Long.valueOf(AttributionManager.getVersionCode(application)).toString();
        AttributionManager attributionManager = AttributionManager.getInstance(application);
        InstallInfo conf = attributionManager.loadInstallInfo(true);
        AnalyticsLogger.logEvent(application, "AdShowTry", new HashMap<String, Object>(){
            {
                put("install_date_UTC", conf.installDate);
                put("install_version", conf.appVersion);
                put("version", versionName);
                put("ad_type", "OPEN");
                put("feature", feature);
                put("feature_source", featureSource);
                put("placement", placement);
                put("smart_ver", 83);
                put("success", result);
            }
        });
        if (!result) {
            try {
                YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError | Exception ignore) {}
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    /**
     * Both started and resumed record the activity, so onStart sees the one in front.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {}

    @Override
    public final void onActivityPaused(Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared only for the activity in front, so it can stay null until the next start or
        // resume.
        if (activity == currentActivity) currentActivity = null;
    }

    /**
     * Called by AdLoadCallback after every load; when onStart is not waiting, a loaded ad is just
     * kept for the next foreground start. error is read only on failure, where AdLoadCallback
     * passes the load error.
     */
    public static void finishWaitingForAd(AppOpenManager self, boolean success, LoadAdError error) {
        if (!self.waitingForAd) {
            Log.d("AppOpenManager", "onAdLoaded(" + success + "), not waiting, finished ");
            return;
        }
        String mess = success ? "onAdLoaded(true), is waiting for ad, finished " : "onAdLoaded(false) [" + error.getResponseInfo() + "], is waiting for ad, finished ";
        Log.d("AppOpenManager", mess);
        self.showAd(self.resultCallback);
    }
}

/*
 * Wraps one AppLovin MAX rewarded ad: it binds to an activity, loads the ad, shows it on request
 * and reports the outcome to an event sink and to analytics. showAd creates the inner listener for
 * an activity, and destroy decides whether a load is needed and starts it. showAdWithPlacement
 * passes through scheduleShow into finishShow, which either shows the ad or logs why it did not.
 * The listener callbacks set the loaded, needsLoad and showing flags that canShow, isLoadPending
 * and getLoadState read. The static SmartManager.skipAppOpenAds flag disables most of this, and
 * impression and show-try counts persist in the REWA preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.fentavik.SmartManager;

import analytics.AnalyticsLogger;

import com.obdarel.R;
import event.AdResultEvent;
import event.AdEventSink;
import hub.AdEventHub;

public final class SmartRewardedAdService implements AdLoadListener {
    public final String logTag = "SmartRewAdService";
    public final Context context;
    /**
     * Set to the current time on every load success or failure. finishShow uses it as the duration
     * base when it did not wait.
     */
    public long adRequestTime;
    public final AdEventSink callback;
    public Activity activity;
    public final SharedPreferences prefs;
    /**
     * Null until showAd binds an activity. isLoadPending treats null as settled, and getLoadState
     * treats it as not ready.
     */
    public AppLovinRewardListener adListener = null;
    public String feature;
    public String placement;
    public String installDate;
    public long installVersion;
    /**
     * Set by destroy when it starts a load cycle and cleared by finishShow. While it is true,
     * further destroy calls return immediately.
     */
    public boolean loading = false;
    /**
     * Blocks repeated showAdWithPlacement calls until notifyReward or destroy clears it.
     */
    public boolean showRequested = false;
    /**
     * True while scheduleShow waits for a load result. onAdLoadChanged and the timeout task finish
     * the show only while it is set.
     */
    public boolean waitingForAd = false;
    /**
     * Bound to the looper of the constructing thread, so the timeout task runs on that thread.
     */
    public final Handler handler = new Handler();
    public String featureSource;
    public String lastStatus = null;
    /**
     * Start of the current wait. It is reset to 0 after each finishShow.
     */
    public long waitStartTime;
    /**
     * Posted by scheduleShow for a positive delay. If the wait is still open when it fires, the
     * show is finished as both waited and timed out.
     */
    public final Runnable waitTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if(waitingForAd) {
                finishShow(true, true);
            }
        }
    };

    /**
     * prefs is opened before the skip check, so it is usable even when ads are disabled. Install
     * date, version and the logged settings are loaded only when ads are enabled.
     */
    public SmartRewardedAdService(Context ctx, AdEventHub callack) {
        this.context = ctx;
        this.callback = callack;
        this.prefs = ctx.getSharedPreferences("REWA", 0);
        if(SmartManager.skipAppOpenAds) return;
        InstallInfo config = AttributionManager.getInstance(ctx).loadInstallInfo(true);
        String dataSource = config.getSource();
        String mediationType = config.getCountry();
        String adType = config.getNetwork();
        String region = config.getSource();
        String mediationConfig = config.sub;
        this.installDate = config.installDate;
        this.installVersion = config.appVersion;

        // These locals exist only for this log line.
        this.log("Common ad settings: "+dataSource+", "+mediationType+", "+adType+" / "+region+" / "+mediationConfig);
    }

    @Override
    public final void showAd(Activity act) {
        // Binding to the same activity again does nothing while a listener exists, which keeps its
        // loaded ad and flags. A different activity gets a fresh listener.
        if(this.adListener != null && act.equals(this.activity)) {
            return;
        }
        if(!SmartManager.skipAppOpenAds) {
            this.activity = act;
            String keyReward = context.getResources().getString(R.string.admob_rwd_main_key);;

            // The new listener starts with loaded false and needsLoad true, so the next destroy
            // call falls into the last branch and starts a load.
            this.adListener = this.new AppLovinRewardListener(keyReward);
            this.log("bind to activity "+act.hashCode());
        }
    }

    @Override
    public final void destroy() {
        // Returns at once while a load cycle is open, that is, between a destroy that set loading
        // and the next finishShow.
        if (loading) return;
        this.showRequested = false;
        // With ads disabled or no listener, no load is attempted; an open wait is answered with no
        // reward instead.
        if (SmartManager.skipAppOpenAds || this.adListener == null) {
            if (this.adListener != null) this.adListener.loaded = true;
            if (!waitingForAd) return;
            notifyReward(false, null, 0);
            return;
        }
        loading = true;
        // A ready ad stays loaded. An ad that was showing is treated as used and marked for
        // reload. An ad flagged loaded whose SDK object is no longer ready is also marked for
        // reload. Otherwise needsLoad is left as it is.
        if (this.adListener.canShow()) {
            this.adListener.loaded = true;
        } else if (this.adListener.showing) {
            this.adListener.loaded = false;
            this.adListener.needsLoad = true;
            this.adListener.showing = false;
        } else if (this.adListener.loaded && !this.adListener.rewardedAd.isReady()) {
            this.adListener.loaded = false;
            this.adListener.needsLoad = true;
        } else {
            boolean needsLoad = this.adListener.needsLoad;
        }
        this.adListener.rewardedAd.getAdUnitId();
        // needsLoad is cleared before the load starts, so a second destroy does not queue another
        // load.
        if (this.adListener.needsLoad) {
            this.adListener.needsLoad = false;
            try {
                this.adListener.loadAdWhenReady();

            } catch (Exception e) {
                e.getMessage();
                // If starting the load throws, marking loaded and calling onAdLoadChanged still
                // releases any open wait, even though no ad arrived.
                this.adListener.loaded = true;
                this.adListener.rewardedAd.getAdUnitId();
                onAdLoadChanged();
            }
        }
        AnalyticsLogger.logEvent(context, "AdLoading");
    }

    @Override
    public final int getLoadState() {
        // Returns 1 only when ads are enabled, a listener exists and canShow holds; otherwise it
        // returns 0.
        if(!SmartManager.skipAppOpenAds && this.adListener != null && this.adListener.canShow()) return 1;
        else return 0;
    }

    public final void onAdLoadChanged() {
        adRequestTime = System.currentTimeMillis();
        boolean awaiting = this.waitingForAd;
        isLoadPending();

        // The wait flag is read before anything else. Without an open wait, only the timestamp
        // changes; with one and a settled load state, the show is finished as a waited one.
        if(!awaiting) return;
        boolean load = this.isLoadPending();
        if(load) {
            this.finishShow(true, false);
        }
    }

    /**
     * maxDelay is in milliseconds. A settled load state finishes at once with no wait. Otherwise 0
     * finishes at once as timed out, a positive value waits up to that long, and a negative value
     * waits with no timeout until onAdLoadChanged.
     */
    public final void scheduleShow(int maxDelay) {
        if (isLoadPending()) {
            this.finishShow(false, false);
            return;
        }

        if (maxDelay == 0) {
            this.finishShow(false, true);
        } else {
            waitingForAd = true;
            waitStartTime = System.currentTimeMillis();
            if(maxDelay > 0) {
                handler.postDelayed(waitTimeoutTask, maxDelay);
            }
        }
    }

    public final void log(String s) {
        Log.d(this.logTag, s);
    }

    /**
     * Updates two persisted counters: impressions only when b is true, and showTries on every
     * call. The first and second value of each fire one-off events.
     */
    public final void recordImpression(boolean b) {
        final Context ctx = this.context;
        try {
            boolean eventsEnabled = SmartManager.useAlternateKey;
        } catch (Exception exc) {
            log("Error during RewardedTryShow event write: " + exc.getMessage());
            AnalyticsLogger.logEvent(ctx, "AdLifecycleError", new RewardedTryShowEvent(exc));
        }

        SharedPreferences smartShared = prefs;
        try {
            {
                // When b is false, total is 0, so no impression event fires and nothing is
                // written. Example: with 1 stored and b true, total is 2, REWA_impression_2 is
                // logged and 2 is saved.
                int total = b ? smartShared.getInt("impressions", 0) + 1 : 0;

                switch(total) {
                case 1:
                    AnalyticsLogger.logEvent(ctx, "REWA_impression_1");
                    break;
                case 2:
                    AnalyticsLogger.logEvent(ctx, "REWA_impression_2");
                    break;
                }

                if(b) {
                    int cur = smartShared.getInt("impressions", 0) + 1;
                    smartShared.edit().putInt("impressions", cur).apply();
                }
            }
            {
                // On a fresh install there is no showTries key, so total is 1: REWA_showTry_1 and
                // REWA_showTry with no = 1 are logged, and 1 is stored.
                int total = smartShared.getInt("showTries", 0) + 1;

                switch(total) {
                case 1:
                    AnalyticsLogger.logEvent(ctx, "REWA_showTry_1");
                    break;
                case 2:
                    AnalyticsLogger.logEvent(ctx, "REWA_showTry_2");
                    break;
                }
                AnalyticsLogger.logEvent(ctx, "REWA_showTry", "no", total);

                {
                    // Re-reads the stored value instead of reusing total. apply writes
                    // asynchronously.
                    int cur = smartShared.getInt("showTries", 0) + 1;
                    smartShared.edit().putInt("showTries", cur).apply();
                }
            }


        } catch(Exception e) {
            // A preferences or analytics failure is logged and swallowed, so the show flow goes
            // on.
            this.log("onTryShow error: " + e.getMessage());
        }
    }

    /**
     * The flag, label and amount are not forwarded. The sink receives only the feature, source and
     * placement current at call time, and clearing showRequested lets a new show be requested.
     */
    public final void notifyReward(boolean b, String rewardLabel, int rewardAmount) {
        this.showRequested = false;
        if(this.callback != null) this.callback.send(new AdResultEvent(this.feature, this.featureSource, this.placement));
    }

    /**
     * Clearing loading, waitingForAd and the pending timeout first means a later timeout or load
     * callback cannot finish this wait again. Every path logs AdShowTry with success,
     * out_of_context, is_background and status.
     */
    public final void finishShow(boolean waitedForAd, boolean timeoutTrigger) {
        this.loading = false;
        this.waitingForAd = false;
        handler.removeCallbacks(this.waitTimeoutTask);
        final Context ctx = this.context;
        String appVersion = Long.valueOf(AttributionManager.getVersionCode(ctx)).toString();
        long waitDuration;

        // A waited show measures from waitStartTime. Otherwise the value is adRequestTime minus
        // now; for example, adRequestTime 1000 and now 1500 give -500.
        if(waitedForAd) {
            waitDuration = System.currentTimeMillis() - this.waitStartTime;
        } else {
            waitDuration = this.adRequestTime - System.currentTimeMillis();
        }

        HashMap<String, Object> waitEventParams = new ShowEventParams(this, appVersion, waitedForAd, waitDuration, timeoutTrigger);

        System.currentTimeMillis();
        // Reset so the next wait starts from zero.
        this.waitStartTime = 0L;
        // When isLifecycleCreated is true, it blocks the show just as a missing or finishing
        // activity does, and it is logged as is_background.
        boolean lifecycleCreated = SmartManager.isLifecycleCreated();
        // This path logs the attempt and reports no reward.
        if(this.activity == null || this.activity.isFinishing() || lifecycleCreated) {
            this.log("Out of context - skip ad show, is background "+lifecycleCreated);
            // lastStatus ends as invalid_ui, disabled, missing or max depending on the path, and
            // each value is copied into the status parameter.
            this.lastStatus = "invalid_ui";
            waitEventParams.put("success", false);
            waitEventParams.put("out_of_context", true);
            waitEventParams.put("is_background", lifecycleCreated);
            waitEventParams.put("status", this.lastStatus);
            AnalyticsLogger.logEvent(ctx, "AdShowTry", waitEventParams);
            try {
                // Flushing is best effort. Catching NoClassDefFoundError keeps the flow going when
                // the metrics classes cannot be loaded at runtime.
                YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError ncd) {
            } catch(Exception exc) {
            }
            this.notifyReward(false, null, 0);
            return;
        } else {
            boolean shown = false;
            if (SmartManager.skipAppOpenAds || adListener == null) {
                this.lastStatus = "disabled";
            } else {
                // showing is set before showAd, so canShow returns false while the ad is on
                // screen.
                if (adListener.canShow() && this.activity != null) {
                    adListener.showing = true;
                    adListener.rewardedAd.showAd();
                    shown = true;
                }
                if (shown) {
                    System.currentTimeMillis();
                    this.lastStatus = "max";
                } else {
                    this.lastStatus = "missing";
                }
            }
            // A failed show logs NoAd before the result parameters are added, then logs AdShowTry
            // with them. It then counts a show try without an impression and answers with no
            // reward.
            if (!shown) {
                AnalyticsLogger.logEvent(ctx, "NoAd", waitEventParams);
                waitEventParams.put("success", false);
                waitEventParams.put("out_of_context", false);
                waitEventParams.put("is_background", false);
                waitEventParams.put("status", this.lastStatus);
                AnalyticsLogger.logEvent(ctx, "AdShowTry", waitEventParams);
                try {
                    YandexMetrica.sendEventsBuffer();
                } catch (NoClassDefFoundError ncd) {
                } catch(Exception exc) {
                }
                this.recordImpression(false);
                this.notifyReward(false, null, 0);
                return;
            } else {
                // No reward is sent here; onAdHidden or onAdDisplayFailed sends it later.
                waitEventParams.put("success", true);
                waitEventParams.put("out_of_context", false);
                waitEventParams.put("is_background", false);
                waitEventParams.put("status", this.lastStatus);
                AnalyticsLogger.logEvent(ctx, "AdShowTry", waitEventParams);
                this.recordImpression(true);
                return;
            }
        }
    }

    /**
     * True when no listener exists or the last load attempt has ended. onAdLoadFailed sets loaded
     * too, so this is true after a success or a failure.
     */
    public final boolean isLoadPending() {
        if(this.adListener == null) return true; else return this.adListener.loaded;
    }

    @Override
    public final synchronized void showAdWithPlacement(Activity act, String messageType) {
        boolean wasShowRequested;
        if(this.showRequested) wasShowRequested = false; else wasShowRequested = true;

        if(!wasShowRequested) {
            this.log("Show called multiple times - ignoring");
            return;
        } else {
            this.showRequested = true;
            this.feature = "chat";
            this.featureSource = messageType;
            this.placement = "Message_Limit_Rewarded";
            this.activity = act;
            // A zero delay means no waiting: the show is finished at once, whether or not an ad is
            // loaded.
            this.scheduleShow(0);
        }

    }

    /**
     * Receives the MAX callbacks for one ad unit. loaded marks a finished load attempt, needsLoad
     * asks destroy to start one, showing marks an ad on screen, and reward keeps the latest reward
     * for onAdHidden.
     */
    public final class AppLovinRewardListener implements MaxRewardedAdListener {
        public final MaxRewardedAd rewardedAd;
        public boolean loaded = false;
        public int retryCount;
        public boolean needsLoad = true;
        public boolean showing = false;
        public MaxReward reward;

        public AppLovinRewardListener(String adUnit) {
            // Reads the outer activity, so showAd must assign activity before it builds this
            // listener.
            this.rewardedAd = MaxRewardedAd.getInstance(adUnit, SmartRewardedAdService.this.activity);
            this.rewardedAd.setListener(this);
            // Revenue callbacks read the outer feature fields at payment time, so they reflect the
            // most recent showAdWithPlacement call.
            this.rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    AdAnalytics.trackAdPaid(SmartRewardedAdService.this.context, ad, "REWA", SmartRewardedAdService.this.feature, SmartRewardedAdService.this.featureSource, SmartRewardedAdService.this.placement);
                }
            });
        }

        /**
         * Before SDK initialization completes, the load is deferred to a callback added to
         * SmartManager.initCallbacks.
         */
        public final void loadAdWhenReady() {
            if(SmartManager.initComplete) {
                SmartRewardedAdService.this.log("AppLovin load smart after initialization");
                this.rewardedAd.loadAd();
            } else {
                SmartRewardedAdService.this.log("AppLovin load smart before initialization");
                InitCallback initCb = new InitCallback() {
                    @Override
                    public void onInitialized() {
                        SmartRewardedAdService.this.log("AppLovin load smart after initialization await");
                        rewardedAd.loadAd();
                    }
                };
                SmartManager.initCallbacks.add(initCb);
            }
        }

        public final boolean canShow() {
            return this.loaded && !this.showing && this.rewardedAd.isReady();
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            // Resetting retryCount makes the next failure start its backoff at 2 seconds.
            this.loaded = true;
            this.retryCount = 0;
            String id = ad.getAdUnitId();
            SmartRewardedAdService.this.onAdLoadChanged();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError err) {
            String logMsg = "onAdLoadFailed ["+err.getCode()+"]: "+err.getMessage()+"; mediated network error ["+err.getMediatedNetworkErrorCode()+"] "+err.getMediatedNetworkErrorMessage();

            SmartRewardedAdService.this.log(logMsg);
            String responsesStr = "";

            // Joins each network's load state for the log, with entries separated by a semicolon
            // and CRLF.
            for (MaxNetworkResponseInfo info : err.getWaterfall().getNetworkResponses()) {
                if (responsesStr.length() > 0) {
                    responsesStr = responsesStr + ";\r\n";
                }

                StringBuilder builder = new StringBuilder();
                builder.append(responsesStr);
                builder.append(info.getAdLoadState());
                responsesStr = builder.toString();
            }

            SmartRewardedAdService.this.log("loadResponses: " + responsesStr);
            // loaded is set even on failure, so a waiting show is released and finishes without an
            // ad instead of waiting for the retry.
            this.loaded = true;
            SmartRewardedAdService.this.adListener.rewardedAd.getAdUnitId();
            err.getMessage();
            SmartRewardedAdService.this.onAdLoadChanged();
            this.retryCount = this.retryCount + 1;
            // Exponential backoff, capped at 2^6 seconds
            long backoffSeconds = (long)Math.pow(2.0D, Math.min(6, this.retryCount));
            // The first failure waits 2 s and the second 4 s; from the sixth failure on, the wait
            // stays at 64 s, which is 64000 ms.
            long retryDelay = TimeUnit.SECONDS.toMillis(backoffSeconds);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry calls loadAd directly, skipping the initialization check in
                    // loadAdWhenReady.
                    AppLovinRewardListener.this.rewardedAd.loadAd();
                }
            }, retryDelay);
        }

        @Override
        public void onAdDisplayed(final MaxAd maxAd) {
            // Install info is reloaded only so the open can be logged and tracked with attribution
            // values and the network name.
            InstallInfo config = AttributionManager.getInstance(SmartRewardedAdService.this.context).loadInstallInfo(true);
            String dataSource = config.getSource();
            String mediationType = config.getCountry();
            String adType = config.getNetwork();
            String region = config.getSource();
            String mediationConfig = config.sub;
            SmartRewardedAdService.this.log("Ad opened " + this.rewardedAd.getAdUnitId() + " from " + mediationType + " ["+adType+", "+region+", "+mediationConfig+"]");
            AdAnalytics.trackAdOpened(SmartRewardedAdService.this.context, this.rewardedAd.getAdUnitId(), null, 0L, 0.0D, "REWA", SmartRewardedAdService.this.feature, SmartRewardedAdService.this.featureSource, SmartRewardedAdService.this.placement, config, maxAd.getNetworkName());
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            SmartRewardedAdService.this.log("onAdHidden");
            // Picks reward or no reward depending on whether onUserRewarded stored a reward on
            // this listener.
            if (this.reward != null) {
                SmartRewardedAdService.this.notifyReward(true, this.reward.getLabel(), this.reward.getAmount());
            } else {
                SmartRewardedAdService.this.notifyReward(false, null, 0);
            }

        }

        @Override
        public void onAdDisplayFailed(final MaxAd maxAd, final MaxError err) {
            SmartRewardedAdService.this.log("onAdDisplayFailed");
            AnalyticsLogger.logEvent(SmartRewardedAdService.this.context, "AdShowFailed", "ad_unit", this.rewardedAd.getAdUnitId());
            // Requests a new load right away without changing loaded or needsLoad, then answers
            // the request with no reward.
            this.loadAdWhenReady();
            SmartRewardedAdService.this.notifyReward(false, null, 0);
        }

        @Override
        public void onRewardedVideoStarted(final MaxAd ad) {
        }

        @Override
        public void onRewardedVideoCompleted(final MaxAd ad) {
        }

        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
            // The reward is only stored here; the outcome is reported when the ad is hidden.
            this.reward = reward;
        }
    }
}

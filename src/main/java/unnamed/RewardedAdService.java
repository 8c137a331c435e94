/*
 * Manages a set of AdMob rewarded ad slots built from configured unit strings, loads them, and
 * shows the first ready one when a placement asks. The load pass runs in destroy: it resets slots
 * that were shown or ended without an ad, then calls RewardedAd.load for each slot that needs one,
 * and every load outcome ends in onLoadFinished. showAdWithPlacement stores the feature context
 * and goes through waitAndShow to tryShow. tryShow picks a slot, logs an AdShowTry event with
 * install and timing data, and calls notifyResult itself when nothing is shown. When a shown ad
 * closes, AdShowCallback calls notifyResult, which clears showRequested and emits an AdEvent2 to
 * the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;

import org.fentavik.SmartManager;

import xb.AdEvent2;
import xb.AdEventSink;
import yb.AdEventHub;
import analytics.AnalyticsLogger;

public final class RewardedAdService
        implements AdLoadListener {

    public final Context context;
    public final String logTag;
    public final AdEventSink listener;
    public final SharedPreferences prefs;
    /**
     * Stays null when the constructor returns early because SmartManager.skipAppOpenAds is set;
     * getLoadState, allLoaded and tryShow check for that.
     */
    public AdSlot[] slots;
    /**
     * Set when a load pass starts and cleared only in tryShow, so further destroy calls between
     * the two return at once.
     */
    public boolean loading = false;
    /**
     * Epoch milliseconds of the most recent load callback.
     */
    public long loadedAt;
    /**
     * Blocks repeated showAdWithPlacement calls; notifyResult clears it, and so does the start of
     * each load pass.
     */
    public boolean showRequested = false;

    public String installDate;
    public long installVersion;

    /**
     * True while a show request waits for loads; onLoadFinished and the timeout runnable act only
     * while it is set, and tryShow clears it.
     */
    public boolean waitingForAd = false;

    public long waitStart;
    /**
     * Created without a looper argument, so it posts the wait timeout to the looper of the thread
     * that built the service.
     */
    public final Handler handler = new Handler();

    /**
     * Feature, source, placement and activity describe the current show request and are copied
     * into every analytics event and AdEvent2.
     */
    public String feature;
    public String featureSource;
    public String placement;
    public Activity activity;
    public String lastStatus = null;

    // Fires when waiting for an ad took too long
    public final Runnable do_nothing = new Runnable() {
        @Override
        public final void run() {
            // The flag is checked again because the timeout may fire after tryShow has already
            // run.
            if (waitingForAd) {
                tryShow(true, true);
            }
        }
    };

    public RewardedAdService(Context context, AdEventHub listener) {
        this.context = context;
        this.logTag = "SmartRewAdService";
        this.listener = listener;
        // Private preferences file that holds the impressions and showTries counters updated by
        // recordShow.
        prefs = context.getSharedPreferences("REWA", Context.MODE_PRIVATE);

        // With this flag set, no slots are created and install info is not read, so installDate
        // stays null in later events.
        if (SmartManager.skipAppOpenAds) {
            return;
        }

        AttributionManager attributionManager = AttributionManager.getInstance(context);
        AdUnitConfig adUnitConfig = attributionManager.loadAdParams();

        InstallInfo installInfo = attributionManager.loadInstallInfo(true);
        String campaign = installInfo.getNetwork();
        String mediaSource = installInfo.getCountry();
        String adGroup = installInfo.getNetwork();
        String keywords = installInfo.getSource();
        String credidentials = installInfo.sub;
        // The install date and version are kept for the analytics map that tryShow builds.
        this.installDate = installInfo.installDate;
        this.installVersion = installInfo.appVersion;
        log("Common ad settings: " + campaign + ", " + mediaSource + ", " + adGroup + " / " + keywords + " / " + credidentials);

        String[] adUnits = adUnitConfig.getRewardedUnitIds(context);
        slots = new AdSlot[adUnits.length];
        for (int i = 0; i < adUnits.length; ++i) {
            String unit = adUnits[i];

            // Each entry has the form spec|priority, and AdSlot splits the spec into
            // adUnitId/delayMs; for example "unitA/500|2.5" gives adUnitId unitA, delay 500 and
            // priority 2.5.
            String[] parts = unit.split("\\|");
            AdSlot slot = new AdSlot(parts[0]);
            if (parts.length > 1) {
                String tp = parts[1];
                // A non-numeric priority is swallowed and leaves the default of 0.
                try {
                    slot.priority = Double.parseDouble(tp);
                    log(parts[0]);
                } catch (NumberFormatException e) {
                    // priority keeps its default
                }
            }

            slots[i] = slot;
        }
    }

    // Starts loading every slot that needs a fresh ad
    @Override
    public final void destroy() {
        // A pass already in progress is not restarted.
        if (loading) {
            return;
        }
        showRequested = false;
        // With ads disabled, every existing slot is marked loaded, and a waiting request is
        // answered at once with no reward.
        if (SmartManager.skipAppOpenAds) {
            if (slots != null) {
                for (AdSlot slot : slots) {
                    slot.loaded = true;
                }
            }
            if (!this.waitingForAd) {
                return;
            }
            notifyResult(false, null, 0);
            return;
        }
        logSlotStates();

        loading = true;

        // if ad has been already loaded (or loading failed) then just reuse it
        // otherwise mark for further loading
        for (AdSlot slot : slots) {
            // A ready slot keeps its ad, a shown slot is reset for reload, and a slot whose load
            // ended without an ad is retried. A slot still loading has needsLoad false and is
            // skipped.
            if (slot.loaded && !slot.showing && slot.ad != null) {
                slot.loaded = true;
            } else if (slot.showing) {
                slot.loaded = false;
                slot.needsLoad = true;
                slot.showing = false;
            } else if (slot.loaded && slot.ad == null) {
                slot.loaded = false;
                slot.needsLoad = true;
            }
        }

        for (AdSlot slot : slots) {
            if (!slot.needsLoad) {
                continue;
            }
            final AdSlot slot2 = slot;
            // Clearing the ad through setAd also drops any reward left over from an earlier
            // showing.
            slot2.setAd(null);
            slot2.needsLoad = false;
            try {
                // Success, failure and a thrown exception each mark the slot loaded and call
                // onLoadFinished, so allLoaded can become true even when every request fails.
                RewardedAd.load(this.context, slot2.spec, AdRequestFactory.buildAdRequest(this.context), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        slot2.loaded = true;
                        if (loadAdError.getResponseInfo() != null) {
                            loadAdError.getResponseInfo().getResponseId();
                        }

                        onLoadFinished();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        slot2.loaded = true;
                        slot2.setAd(ad);
                        ad.getAdUnitId();
                        onLoadFinished();
                    }
                });
            } catch (Exception e) {
                e.getMessage();
                slot2.loaded = true;
                onLoadFinished();
            }
        }
        // This is logged once per pass, even when no slot needed loading.
        AnalyticsLogger.logEvent(context, "AdLoading");
    }

    public final void logSlotStates() {
        for (int i = 0; i < slots.length; ++i) {
            AdSlot slot = slots[i];
        }
    }

    @Override
    public final int getLoadState() {
        if (slots == null) {
            return 0;
        }

        int ret = 0;
        for (AdSlot slot : this.slots) {
            if (slot.loaded && !slot.showing && slot.ad != null) {
                ret += 1;
            }
        }
        return ret;
    }

    /**
     * Shows only when a request is waiting and allLoaded reports ready; otherwise the waiting
     * request is left to later callbacks or the timeout.
     */
    public final void onLoadFinished() {
        loadedAt = System.currentTimeMillis();
        final boolean isWaiting = waitingForAd;
        boolean all_loaded = allLoaded();
        logSlotStates();
        if (!isWaiting) {
            return;
        }
        if (all_loaded) {
            tryShow(true, false);
        }
    }

    @Override
    public final synchronized void showAdWithPlacement(Activity activity, String rewardedPlacement) {
        if (this.showRequested) {
            log("Show called multiple times - ignoring");
            return;
        }
        this.showRequested = true;
        this.feature = "chat";
        this.featureSource = rewardedPlacement;
        this.placement = "Message_Limit_Rewarded";
        this.activity = activity;
        // A wait of 0 makes waitAndShow try at once instead of waiting for loads.
        this.waitAndShow(0);
    }

    @Override
    public final void showAd(Activity activity) {
    }

    /**
     * If allLoaded is already true, the ad is shown at once. Otherwise, 0 tries at once with
     * tooSlow true, a positive value waits and posts the timeout, and a negative value waits with
     * no timeout, leaving the show to onLoadFinished.
     */
    public final void waitAndShow(int maxWaitMs) {
        if (allLoaded()) {
            tryShow(false, false);
            return;
        }
        if (maxWaitMs == 0) {
            tryShow(false, true);
        } else {
            waitingForAd = true;
            waitStart = System.currentTimeMillis();
            if (maxWaitMs > 0) {
                handler.postDelayed(do_nothing, maxWaitMs);
            }
        }
    }

    public final void log(String message) {
        Log.d(logTag, message);
    }

    /**
     * For example, with a stored impressions value of 1, a successful show logs REWA_impression_2
     * and REWA_impression with no=2, then stores 2. A failed show logs no impression event and
     * stores nothing. showTries grows on every call, so the third call logs REWA_showTry with
     * no=3.
     */
    public final void recordShow(boolean show) {
        Context context = this.context;

        try {
            if (SmartManager.useAlternateKey) {
            }
        } catch (Exception e) {
            log("Error during RewardedTryShow event write: " + e.getMessage());
            AnalyticsLogger.logEvent(context, "AdLifecycleError", new ErrorEventMap(e));
        }

        SharedPreferences prefs = this.prefs;

        try {
            {
                int numImpressions = show ? (prefs.getInt("impressions", 0) + 1) : 0;
                if (numImpressions == 1) {
                    AnalyticsLogger.logEvent(context, "REWA_impression_1");
                } else if (numImpressions == 2) {
                    AnalyticsLogger.logEvent(context, "REWA_impression_2");
                }

                if (show) {
                    AnalyticsLogger.logEvent(context, "REWA_impression", "no", numImpressions);

                    int savedImpressions = prefs.getInt("impressions", 0);
                    prefs.edit().putInt("impressions", savedImpressions + 1).apply();
                }
            }
            {
                int newTryShows = prefs.getInt("showTries", 0);
                newTryShows += 1;
                if (newTryShows == 1) {
                    AnalyticsLogger.logEvent(context, "REWA_showTry_1");
                } else if (newTryShows == 2) {
                    AnalyticsLogger.logEvent(context, "REWA_showTry_2");
                }

                AnalyticsLogger.logEvent(context, "REWA_showTry", "no", newTryShows);

                int savedTryCount = prefs.getInt("showTries", 0);
                prefs.edit().putInt("showTries", savedTryCount + 1).apply();
            }
        } catch (Exception e) {
            log("onTryShow error: " + e.getMessage());
        }
    }

    /**
     * Clearing showRequested lets the next showAdWithPlacement go through; the listener gets an
     * AdEvent2 carrying the current feature context.
     */
    public final void notifyResult(boolean rewarded, String resultType, int resultPrice) {
        showRequested = false;
        if (listener != null) {
            AdEvent2 event = new AdEvent2(feature, this.featureSource, this.placement);
            listener.emit(event);
        }
    }

    public final void tryShow(boolean isWaiting, boolean tooSlow) {
        // Clearing loading lets the next destroy start a new pass, and removing the callback stops
        // a pending timeout from running.
        this.loading = false;
        waitingForAd = false;
        this.handler.removeCallbacks(do_nothing);

        final Context context = this.context;
        final String appVersion = Long.toString(AttributionManager.getVersionCode(context));

        long delay;
        // When a request waited, the delay is the time since waitStart; for example, waitStart
        // 1000 and now 3500 give 2500 ms.
        if (isWaiting) {
            long proposed = System.currentTimeMillis();
            delay = proposed - this.waitStart;
        } else {
            delay = this.loadedAt - System.currentTimeMillis();
        }
        final long finalDelay = delay;
        final boolean waitResult = isWaiting;

        // An anonymous HashMap subclass filled in an instance initializer; NoAd is logged before
        // the result keys below are put, and AdShowTry is logged after.
        HashMap<String, Object> eventMap = new HashMap<String, Object>() {{
            this.put("install_date_UTC", installDate);
            this.put("install_version", installVersion);
            this.put("version", appVersion);
            this.put("ad_type", "REWA");
            this.put("feature", feature);
            this.put("feature_source", featureSource);
            this.put("placement", placement);
            this.put("smart_ver", 83);
            this.put("was_waiting_for_ad", waitResult);
            this.put("wait_duration_ms", finalDelay);
            this.put("wait_duration_group", AdAnalytics.describeAdDelay(finalDelay));
            this.put("timeout", tooSlow);
        }};
        log("InstallDateLA try " + installDate + " wait " + waitResult + " time " + System.currentTimeMillis() + " wst " + waitStart + " lct " + loadedAt + " dur " + finalDelay);

        waitStart = 0;

        boolean is_background = SmartManager.isLifecycleCreated();
        Activity activity = this.activity;
        // A show needs a non-null activity that is not finishing and a false result from
        // SmartManager.isLifecycleCreated.
        if (activity != null && !activity.isFinishing() && !is_background) {
            boolean success = false;
            if (!SmartManager.skipAppOpenAds && slots != null) {
                // The first slot in array order that is not showing, holds an ad and has an owner
                // activity is shown.
                for (AdSlot slot : slots) {
                    if (!slot.showing && slot.ad != null && slot.owner.activity != null) {
                        slot.showing = true;
                        // The slot is passed as the reward listener, so an earned reward reaches
                        // AdSlot.onUserEarnedReward.
                        slot.ad.show(slot.owner.activity, slot);
                        success = true;
                        break;
                    }
                }
                if (success) {
                    lastStatus = "admob";
                } else {
                    lastStatus = "missing";
                }
            } else {
                lastStatus = "disabled";
            }

            if (!success) {
                AnalyticsLogger.logEvent(context, "NoAd", eventMap);
            }

            eventMap.put("success", success);
            eventMap.put("out_of_context", false);
            eventMap.put("is_background", false);
            eventMap.put("status", lastStatus);
            AnalyticsLogger.logEvent(context, "AdShowTry", eventMap);

            if (success) {
                recordShow(true);
            } else {
                try {
                    // Flushes buffered metrics; a missing class or any exception is ignored so the
                    // failure path still reaches notifyResult.
                    YandexMetrica.sendEventsBuffer();
                } catch (NoClassDefFoundError | Exception e) {

                }
                recordShow(false);
                this.notifyResult(false, null, 0);
            }
        } else {
            log("Out of context - skip ad show, is background " + is_background);
            lastStatus = "invalid_ui";
            eventMap.put("success", false);
            eventMap.put("out_of_context", true);
            eventMap.put("is_background", is_background);
            eventMap.put("status", lastStatus);
            AnalyticsLogger.logEvent(context, "AdShowTry", eventMap);
            try {
                YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError | Exception e) {

            }
            this.notifyResult(false, null, 0);
        }
    }

    /**
     * Returns true at the first ready slot in array order and false at the first unloaded slot
     * found before any ready one. It also returns true when every slot has finished loading. For
     * example, [loaded without ad, still loading, ready] gives false because the second slot is
     * reached first.
     */
    public final boolean allLoaded() {
        if (slots == null) {
            return true;
        }
        for (AdSlot slot : slots) {
            if (slot.loaded && !slot.showing && slot.ad != null) {
                return true;
            } else {
                if (!slot.loaded) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Holds one rewarded unit's load and show state and receives its reward callback; owner is the
     * enclosing service.
     */
    public final class AdSlot implements OnUserEarnedRewardListener {
        public final String spec;
        public final String adUnitId;
        public boolean loaded = false;
        /**
         * Starts true so that the first load pass requests every slot; it is cleared when a
         * request is sent.
         */
        public boolean needsLoad = true;
        public boolean showing = false;
        public RewardedAd ad;
        public RewardItem reward;
        public final RewardedAdService owner = RewardedAdService.this;
        public double priority = 0;
        public long delayMs = 0;

        /**
         * Expects adUnitId/delayMs. Without a slash, parts[1] throws
         * ArrayIndexOutOfBoundsException, and a non-numeric delay throws NumberFormatException;
         * both escape the service constructor.
         */
        public AdSlot(String unitId) {
            String[] parts = unitId.split("/");
            this.spec = unitId;
            this.adUnitId = parts[0];
            this.delayMs = Long.parseLong(parts[1]);
        }

        /**
         * Registers fresh paid and full-screen callbacks on each new ad and resets the reward so
         * it does not carry over from a previous showing.
         */
        public void setAd(RewardedAd ad) {
            this.ad = ad;
            this.reward = null;
            if (ad != null) {
                ad.setOnPaidEventListener(new AdPaidListener(this));
                ad.setFullScreenContentCallback(new AdShowCallback(this));
            }
        }

        @Override
        public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            this.reward = rewardItem;
        }
    }
}

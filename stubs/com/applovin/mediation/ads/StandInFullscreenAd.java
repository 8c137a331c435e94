// Shared part of the AppLovin MAX full-screen ad stand-ins (MAX is not served). A load reports "no fill" (code 204,
// an empty waterfall) unless the ad class's `fill` flag is set by a test; a filled ad shows and closes at once. Every
// callback is posted to the main looper, where the real SDK calls back.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;

import java.util.Collections;
import java.util.List;

abstract class StandInFullscreenAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    StandInFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    abstract boolean fills();

    /** Runs between onAdDisplayed and onAdHidden of a shown ad. */
    void onShown(MaxAd ad, MaxAdListener listener) {
    }

    public void setListener(MaxAdListener adListener) {
        listener = adListener;
    }

    public void setRevenueListener(MaxAdRevenueListener adRevenueListener) {
        revenueListener = adRevenueListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Requests no ad from any network, unlike the real SDK; whether it fills is decided by fills()
     * at call time.
     */
    public void loadAd() {
        final boolean filled = fills();
        mainHandler.post(() -> {
            MaxAdListener l = listener;
            if (filled) {
                ready = true;
                if (l != null) l.onAdLoaded(new Ad());
            } else if (l != null) {
                l.onAdLoadFailed(adUnitId, new Error(204, "No fill"));
            }
        });
    }

    public void showAd() {
        final boolean wasReady = ready;
        ready = false;
        // Shows nothing: the displayed, revenue and hidden callbacks run back to back in one
        // posted task, whereas the real SDK reports hidden only after the user closes the
        // full-screen ad.
        mainHandler.post(() -> {
            MaxAdListener l = listener;
            Ad ad = new Ad();
            if (!wasReady) {
                if (l != null) l.onAdDisplayFailed(ad, new Error(-23, "Ad not ready"));
                return;
            }
            if (l != null) l.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (l != null) {
                onShown(ad, l);
                l.onAdHidden(ad);
            }
        });
    }

    final class Ad implements MaxAd {
        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public double getRevenue() {
            // Always zero, unlike the real SDK's revenue estimate.
            return 0.0;
        }

        @Override
        public String getRevenuePrecision() {
            return "undefined";
        }

        @Override
        public String getNetworkName() {
            return "stand-in";
        }
    }

    static final class Error implements MaxError, MaxAdWaterfallInfo {
        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public int getMediatedNetworkErrorCode() {
            return 0;
        }

        @Override
        public String getMediatedNetworkErrorMessage() {
            return "";
        }

        @Override
        public MaxAdWaterfallInfo getWaterfall() {
            return this;
        }

        @Override
        public List<MaxNetworkResponseInfo> getNetworkResponses() {
            return Collections.emptyList();
        }
    }
}

// Part of the Google Mobile Ads stand-ins (play-services-ads is not served): every ad load ends with this "no fill"
// error, delivered on the main looper as the real SDK does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInNoFill {
    private StandInNoFill() {}

    public static void report(AdLoadCallback<?> callback) {
        LoadAdError error = new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }
}

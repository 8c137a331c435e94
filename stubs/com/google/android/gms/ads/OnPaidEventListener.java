// Stand-in for Google Mobile Ads' paid-event callback (not served).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}

// Stand-in for Google Mobile Ads' reward description (not served).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}

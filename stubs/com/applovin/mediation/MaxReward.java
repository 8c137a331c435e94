// Stand-in for AppLovin MAX's reward description (not served).
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}

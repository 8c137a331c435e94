// Stand-in for AppLovin MAX's loaded-ad description (com.applovin:applovin-sdk, not served).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    double getRevenue();

    String getRevenuePrecision();

    String getNetworkName();
}

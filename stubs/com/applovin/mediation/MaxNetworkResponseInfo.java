// Stand-in for AppLovin MAX's per-network response in a waterfall (not served).
package com.applovin.mediation;

public interface MaxNetworkResponseInfo {
    AdLoadState getAdLoadState();

    enum AdLoadState {
        AD_LOAD_NOT_ATTEMPTED, AD_LOADED, FAILED_TO_LOAD
    }
}

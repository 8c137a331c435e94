// Stand-in for Google Mobile Ads' mediation adapter status (not served).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();

    State getInitializationState();

    enum State {
        NOT_READY, READY
    }
}

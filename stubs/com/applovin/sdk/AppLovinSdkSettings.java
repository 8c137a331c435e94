// Stand-in for AppLovin's SDK settings (not served): the one setting the app writes.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }
}

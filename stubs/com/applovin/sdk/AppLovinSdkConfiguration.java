// Stand-in for AppLovin's SDK configuration (not served): what initialisation reports, here only the country code.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    private final String countryCode;

    public AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

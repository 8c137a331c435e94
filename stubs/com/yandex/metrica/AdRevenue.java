// Stand-in for AppMetrica's ad revenue report (not served): a plain value built by its builder.
package com.yandex.metrica;

import java.util.Currency;
import java.util.Map;

public final class AdRevenue {
    public final double adRevenue;
    public final Currency currency;
    public final String adNetwork;
    public final String adUnitId;
    public final AdType adType;
    public final String adPlacementName;
    public final Map<String, String> payload;

    private AdRevenue(Builder b) {
        adRevenue = b.adRevenue;
        currency = b.currency;
        adNetwork = b.adNetwork;
        adUnitId = b.adUnitId;
        adType = b.adType;
        adPlacementName = b.adPlacementName;
        payload = b.payload;
    }

    public static Builder newBuilder(double adRevenue, Currency currency) {
        return new Builder(adRevenue, currency);
    }

    public static final class Builder {
        private final double adRevenue;
        private final Currency currency;
        private String adNetwork;
        private String adUnitId;
        private AdType adType;
        private String adPlacementName;
        private Map<String, String> payload;

        Builder(double adRevenue, Currency currency) {
            this.adRevenue = adRevenue;
            this.currency = currency;
        }

        public Builder withAdNetwork(String value) {
            adNetwork = value;
            return this;
        }

        public Builder withAdUnitId(String value) {
            adUnitId = value;
            return this;
        }

        public Builder withAdType(AdType value) {
            adType = value;
            return this;
        }

        public Builder withAdPlacementName(String value) {
            adPlacementName = value;
            return this;
        }

        public Builder withPayload(Map<String, String> value) {
            payload = value;
            return this;
        }

        public AdRevenue build() {
            return new AdRevenue(this);
        }
    }
}

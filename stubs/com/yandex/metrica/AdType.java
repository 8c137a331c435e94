// Stand-in for AppMetrica's ad type of a revenue report (not served).
package com.yandex.metrica;

public enum AdType {
    BANNER, MREC, NATIVE, INTERSTITIAL, REWARDED, OTHER
}

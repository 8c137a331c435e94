// Stand-in for Singular's attribution SDK (not served): the static calls the app makes. It keeps the config and the
// push token it was given and sends nothing.
package com.singular.sdk;

import android.content.Context;

import java.util.Map;

public final class Singular {
    private static SingularConfig config;
    private static String fcmToken;

    private Singular() {}

    public static synchronized void init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
    }

    public static synchronized void setFCMDeviceToken(String token) {
        fcmToken = token;
    }

    /**
     * Empty; Singular itself reports the revenue.
     */
    public static void customRevenue(String eventName, String currency, double amount, Map<String, Object> attributes) {
    }
}

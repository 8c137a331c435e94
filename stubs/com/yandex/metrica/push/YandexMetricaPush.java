// Stand-in for AppMetrica Push (com.yandex.android:mobmetricapushlib, not served): initialisation only.
package com.yandex.metrica.push;

import android.content.Context;

public final class YandexMetricaPush {
    private static boolean initialized;

    private YandexMetricaPush() {}

    public static synchronized void init(Context context) {
        initialized = true;
    }
}

// Stand-in for AppMetrica's profile attribute factory (not served).
package com.yandex.metrica.profile;

public final class Attribute {
    private Attribute() {}

    public static StringAttribute customString(String key) {
        return new StringAttribute(key);
    }
}

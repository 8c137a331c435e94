// Stand-in for AppMetrica's custom string profile attribute (not served).
package com.yandex.metrica.profile;

public final class StringAttribute {
    private final String key;

    StringAttribute(String key) {
        this.key = key;
    }

    public UserProfileUpdate withValue(String value) {
        return new UserProfileUpdate(key, value);
    }
}

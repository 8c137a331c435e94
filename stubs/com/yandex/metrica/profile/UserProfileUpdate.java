// Stand-in for AppMetrica's profile attribute update (not served): one attribute name and its new value.
package com.yandex.metrica.profile;

public final class UserProfileUpdate {
    public final String key;
    public final String value;

    UserProfileUpdate(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

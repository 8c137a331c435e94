// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib, not served): the static entry points the app's SDK
// code calls. Nothing leaves the device: the last 200 reported events are kept for a test to read with
// reportedEvents(); sendEventsBuffer() has nothing to flush. Revenue and profile reports are kept the same way.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import com.yandex.metrica.profile.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {
    private static final int KEPT = 200;

    private static YandexMetricaConfig config;
    private static String userProfileId;
    private static boolean locationTracking;
    private static final List<Event> events = new ArrayList<>();
    private static final List<AdRevenue> revenues = new ArrayList<>();
    private static final List<UserProfile> profiles = new ArrayList<>();

    private YandexMetrica() {}

    public static synchronized void activate(Context context, YandexMetricaConfig metricaConfig) {
        config = metricaConfig;
    }

    /**
     * Does nothing here; AppMetrica's own call follows the app's activities to track sessions.
     */
    public static void enableActivityAutoTracking(Application application) {
    }

    public static synchronized void setUserProfileID(String id) {
        userProfileId = id;
    }

    public static synchronized void setLocationTracking(Context context, boolean enabled) {
        locationTracking = enabled;
    }

    public static synchronized void reportEvent(String name, Map<String, Object> attributes) {
        keep(events, new Event(name, attributes == null ? Collections.emptyMap() : new LinkedHashMap<>(attributes)));
    }

    public static synchronized void reportAdRevenue(AdRevenue revenue) {
        keep(revenues, revenue);
    }

    public static synchronized void reportUserProfile(UserProfile profile) {
        keep(profiles, profile);
    }

    public static void sendEventsBuffer() {
    }

    /** The events reported so far, oldest first (test access). */
    public static synchronized List<Event> reportedEvents() {
        return new ArrayList<>(events);
    }

    private static <T> void keep(List<T> list, T item) {
        list.add(item);
        if (list.size() > KEPT) {
            list.remove(0);
        }
    }

    public static final class Event {
        public final String name;
        public final Map<String, Object> attributes;

        Event(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }
}

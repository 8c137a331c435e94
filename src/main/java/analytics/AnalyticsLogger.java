package analytics;

import android.content.Context;
import android.util.Log;

import com.yandex.metrica.YandexMetrica;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fentavik.SmartManager;

/**
 * The SDK's event log. Every event goes to logcat and, while SmartManager.trackingEnabled is set, to AppMetrica's
 * buffer; flush() sends that buffer. Parameters come as a map or as name/value pairs (an odd last name gets a null
 * value).
 */
public class AnalyticsLogger {
    /**
     * Protected rather than private, so the class can still be subclassed although every member is
     * static.
     */
    protected AnalyticsLogger() {}

    public static void logEvent(Context context, String name) {
        report(name, new LinkedHashMap<>());
    }

    public static void logEvent(Context context, String name, Object... pairs) {
        report(name, toMap(pairs));
    }

    public static void logEvent(Context context, String name, Map<String, ?> params) {
        report(name, params);
    }

    public static void flush() {
        try {
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception ignore) {
        }
    }

    private static Map<String, Object> toMap(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // A duplicate name keeps its last value. For ("a", 1, "b") the map is {a=1, b=null}.
            map.put(String.valueOf(pairs[i]), i + 1 < pairs.length ? pairs[i + 1] : null);
        }
        return map;
    }

    private static void report(String name, Map<String, ?> params) {
        // A fresh copy turns null params into an empty map and keeps the caller's map out of the
        // reporter.
        Map<String, Object> attributes = new LinkedHashMap<>();
        if (params != null) {
            attributes.putAll(params);
        }
        Log.d("TR@CK_Events", name + " " + attributes);
        // Logcat always gets the event; AppMetrica gets it only while tracking is enabled.
        if (SmartManager.trackingEnabled) {
            try {
                YandexMetrica.reportEvent(name, attributes);
            } catch (NoClassDefFoundError | Exception e) {
                Log.d("TR@CK_Events", "reportEvent error: " + e.getMessage());
            }
        }
    }
}

/*
 * Wraps an exception as a map event for AnalyticsLogger, holding a fixed event name, its message
 * and its stack trace as one string.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public final class InterstitialTryShowEvent extends HashMap<String, Object> {
    public InterstitialTryShowEvent(Exception ex) {
        put("event", "InterstitialTryShow");
        put("message", ex.getMessage());
        put("stackTrace", Arrays.toString(ex.getStackTrace()));
    }
}

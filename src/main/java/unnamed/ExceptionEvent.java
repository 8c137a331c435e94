/*
 * Packs an exception into an analytics map with a fixed event name, its message and its stack
 * frames joined into one string.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public final class ExceptionEvent extends HashMap<String, Object> {
    public ExceptionEvent(Exception e) {
        put("event", "InterstitialTryShow");
        put("message", e.getMessage());
        put("stackTrace", Arrays.toString(e.getStackTrace()));
    }
}

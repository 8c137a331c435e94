/*
 * Builds an analytics payload for a failed RewardedTryShow step from an exception's message and
 * its stack trace rendered as text.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public final class ErrorEventMap extends HashMap<String, Object> {
    public ErrorEventMap(Exception e) {
        this.put("event", "RewardedTryShow");
        this.put("message", e.getMessage());
        this.put("stackTrace", Arrays.toString(e.getStackTrace()));
    }
}

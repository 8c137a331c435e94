/*
 * Builds an analytics parameter map from a non-null exception: a fixed event name, its message,
 * and its stack frames joined into one string.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public final class RewardedTryShowEvent extends HashMap<String, Object> {
    public RewardedTryShowEvent(Exception exc) {
        put("event", "RewardedTryShow");
        put("message", exc.getMessage());
        put("stackTrace", Arrays.toString(exc.getStackTrace()));
    }
}

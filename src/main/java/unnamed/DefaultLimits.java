/*
 * Process-wide mutable defaults: four limits that all start at 10, plus one shared RewardListener
 * slot.
 */
package unnamed;

public final class DefaultLimits {
    public static int maxAttempts = 10;
    public static int maxRetries = 10;
    public static int maxDelay = 10;
    public static RewardListener sharedListener;
    public static int maxCount = 10;
}

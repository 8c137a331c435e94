package unnamed;

/**
 * A delayed reconnect of the Play install referrer client, posted by ReferrerStateListener after a disconnect.
 */
public final class RetryRunnable implements Runnable {
    private final RetryCounter counter;
    private final int delayMs;

    public RetryRunnable(RetryCounter counter, int delayMs) {
        this.counter = counter;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        // The delay is logged in seconds. Example: 2500 ms logs 2.5s.
        counter.log("Retrying no." + counter.attempts + " after delay " + delayMs / 1000d + "s");
        // Reconnects while holding the listener's lock.
        synchronized (counter.outer.lock) {
            ReferrerStateListener listener = counter.outer;
            listener.manager.referrerClient.startConnection(listener.self);
        }
    }
}

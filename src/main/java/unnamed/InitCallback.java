package unnamed;

/**
 * Work queued until AppLovin has initialised; SmartManager.runInitCallbacks runs it.
 */
public interface InitCallback {
    /**
     * Takes no arguments, so any state it needs is captured when the callback is created.
     */
    void onInitialized();
}

package placement;

/**
 * Receives the end of an app-open ad show.
 */
public interface EventSink {
    void send(AdEvent event);
}

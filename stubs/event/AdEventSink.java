// Stand-in for the closed ad SDK's MAX rewarded result sink (not served).
package event;

public interface AdEventSink {
    void send(AdResultEvent event);
}

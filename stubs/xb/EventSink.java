// Stand-in for the closed ad SDK's interstitial result sink (R8 name xb.EventSink; not served).
package xb;

public interface EventSink {
    void onEvent(AdEvent event);
}

// Stand-in for the closed ad SDK's AdMob rewarded result sink (R8 name xb.AdEventSink; not served).
package xb;

public interface AdEventSink {
    void emit(AdEvent2 event);
}

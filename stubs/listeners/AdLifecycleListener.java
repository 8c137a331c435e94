// Stand-in for the closed ad SDK's AdMob interstitial listener type (not served): the sink InterstitialAdManager is
// given, the app's own events.EventSink.
package listeners;

import events.EventSink;

public interface AdLifecycleListener extends EventSink {
}

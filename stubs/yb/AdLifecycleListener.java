// Stand-in for the closed ad SDK's interstitial listener type (R8 name yb.AdLifecycleListener; not served): the sink
// SmartIntAdService is given.
package yb;

import xb.EventSink;

public interface AdLifecycleListener extends EventSink {
}

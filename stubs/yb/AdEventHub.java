// Stand-in for the closed ad SDK's AdMob rewarded listener type (R8 name yb.AdEventHub; not served): the sink
// RewardedAdService is given.
package yb;

import xb.AdEventSink;

public interface AdEventHub extends AdEventSink {
}

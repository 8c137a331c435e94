// Stand-in for the closed ad SDK's MAX rewarded listener type (not served): the sink SmartRewardedAdService is given.
package hub;

import event.AdEventSink;

public interface AdEventHub extends AdEventSink {
}

// Stand-in for Pangle's event dispatch runnable (adevent.AdEventDispatchTask): dispatches one event through the
// provider of the logger's process mode. Pangle is not served.
package adevent;

import app.util2.AdUtils;
import com.bytedance.sdk.openadsdk.d.p.k;
import eventlog.AdLogEvent;

public final class AdEventDispatchTask implements Runnable {
  private final AdUtils utils;
  private final AdLogEvent event;
  private final k logger;

  public AdEventDispatchTask(AdUtils utils, AdLogEvent event, k logger) {
    this.utils = utils;
    this.event = event;
    this.logger = logger;
  }

  @Override
  public void run() {
    AdUtils.dispatchEvent(event, logger.d());
  }
}

// Stand-in for Pangle's event-log globals (adevent.AdGlobals): the SDK context, the event-log settings, whether the
// SDK runs in several processes, and the in-process dispatch. Pangle is not served.
package adevent;

import android.content.Context;
import com.bytedance.sdk.openadsdk.d.p.k;
import eventlog.AdLogEvent;
import java.util.ArrayList;
import java.util.List;

public final class AdGlobals {
  private static final AdGlobals INSTANCE = new AdGlobals();

  public volatile Context context;
  public volatile k adEventLogger;
  public volatile boolean isMultiProcess;

  /** Events dispatched in this process, oldest first. */
  private final List<AdLogEvent> dispatched = new ArrayList<>();

  public static AdGlobals get() {
    return INSTANCE;
  }

  /** Hands {@code event} to this process's event log; null is ignored. */
  public static void dispatch(AdLogEvent event) {
    if (event == null) {
      return;
    }
    synchronized (INSTANCE.dispatched) {
      INSTANCE.dispatched.add(event);
    }
  }
}

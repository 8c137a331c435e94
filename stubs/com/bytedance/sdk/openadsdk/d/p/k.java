// Stand-in for Pangle's R8-renamed event-log settings (com.bytedance.sdk.openadsdk.d.p.k): the executor events are
// dispatched on, the process mode, and two switches. Pangle is not served.
package com.bytedance.sdk.openadsdk.d.p;

import java.util.concurrent.Executor;

public class k {
  private final Executor executor;
  private final int processMode;
  private final boolean counting;
  private final boolean mainProcess;

  /**
   * @param processMode 2 = always the main process, 1 = {@code mainProcess} decides, 0 = detect from the process name
   */
  public k(Executor executor, int processMode, boolean counting, boolean mainProcess) {
    this.executor = executor;
    this.processMode = processMode;
    this.counting = counting;
    this.mainProcess = mainProcess;
  }

  /** The executor events are dispatched on. */
  public Executor a() {
    return executor;
  }

  /** The process mode. */
  public int d() {
    return processMode;
  }

  /** Whether counters are kept. */
  public boolean e() {
    return counting;
  }

  /** Whether this is the main process (process mode 1). */
  public boolean n() {
    return mainProcess;
  }
}

// Stand-in for the closed SDK core (sdkcore.AppContext): its configured host name and its background executor.
// Not served; no host is configured here, so key fetches built from hostName fail.
package sdkcore;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AppContext {
  public static final AppContext INSTANCE = new AppContext();

  /** The SDK's configured domain; none is configured. */
  public static String hostName = "";

  private static final Executor EXECUTOR = Executors.newCachedThreadPool();

  private AppContext() {}

  public static Executor getExecutor() {
    return EXECUTOR;
  }
}

// Stand-in for Firebase's R8-renamed settable future (l8.g): a task's result or failure is set once; b_2 is the
// completer type handed to the task's runner. Firebase is not served.
package l8;

import java.util.concurrent.CompletableFuture;

public class g<V> extends CompletableFuture<V> {
  public g() {}

  public boolean set(V value) {
    return complete(value);
  }

  public boolean setException(Throwable t) {
    return completeExceptionally(t);
  }

  /** Completes a future. */
  public abstract static class b_2 {}
}

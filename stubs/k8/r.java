// Stand-in for Firebase's R8-renamed lazily resolved component set (k8.r): a = providers queued until the set is
// resolved, b = the resolved values (null until then). Firebase is not served.
package k8;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import v8.a_2;

public final class r {
  public final Set<a_2> a = Collections.newSetFromMap(new ConcurrentHashMap<>());
  public volatile Set<Object> b;

  public r() {}
}

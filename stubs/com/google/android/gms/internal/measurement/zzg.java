// Stand-in for Play services measurement's R8-renamed script environment (com.google.android.gms.internal.measurement.zzg):
// e(key, value) binds a name to a value. play-services-measurement is not on the classpath.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public class zzg {
  private final Map<String, zzap> values = new HashMap<>();

  public zzg() {}

  public void e(String key, zzap value) {
    values.put(key, value);
  }
}

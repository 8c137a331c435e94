// Stand-in for Play services measurement's R8-renamed value callback (com.google.android.gms.internal.measurement.h_2):
// c(value) handles a value and gives back the environment. play-services-measurement is not on the classpath.
package com.google.android.gms.internal.measurement;

public interface h_2 {
  zzg c(zzap value);
}

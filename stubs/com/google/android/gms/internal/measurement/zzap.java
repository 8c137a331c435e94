// Stand-in for Play services measurement's R8-renamed script value (com.google.android.gms.internal.measurement.zzap);
// play-services-measurement is not on the classpath.
package com.google.android.gms.internal.measurement;

public interface zzap {}

// Stand-in for play-services-stats' R8-renamed marker interface com.google.android.gms.internal.stats.zze
// (play-services-stats is not on the classpath).
package com.google.android.gms.internal.stats;

public interface zze {}

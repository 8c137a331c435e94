// Stand-in for play-services-location's R8-renamed preconditions com.google.android.gms.internal.location.zzdm
// (play-services-location stays off the classpath).
package com.google.android.gms.internal.location;

public final class zzdm {
  private zzdm() {}

  /** Checks that {@code index} is a position in a list of {@code size} elements (0 to size). */
  public static int b(int index, int size) {
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException("index (" + index + ") must be between 0 and size (" + size + ")");
    }
    return index;
  }
}

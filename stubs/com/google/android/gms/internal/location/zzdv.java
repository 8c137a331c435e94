// Stand-in for play-services-location's R8-renamed unmodifiable list iterator com.google.android.gms.internal.location.zzdv
// (play-services-location stays off the classpath).
package com.google.android.gms.internal.location;

import java.util.ListIterator;

public abstract class zzdv<E> implements ListIterator<E> {
  public zzdv() {}

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void set(E e) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void add(E e) {
    throw new UnsupportedOperationException();
  }
}

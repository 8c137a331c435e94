// Stand-in for play-services-location's R8-renamed immutable list com.google.android.gms.internal.location.zzds
// (play-services-location stays off the classpath).
package com.google.android.gms.internal.location;

import java.util.AbstractList;

public final class zzds<E> extends AbstractList<E> {
  private final Object[] items;

  public zzds(Object... items) {
    this.items = items.clone();
  }

  @SuppressWarnings("unchecked")
  @Override
  public E get(int index) {
    return (E) items[index];
  }

  @Override
  public int size() {
    return items.length;
  }
}

/*
 * Keeps elements in a WeakHashMap and iterates over a copy of its values taken while holding this
 * object's lock.
 */
package com.dorrizo.usercontext.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class WeakIterableSet<T> implements Iterable<T> {
  private final Map<T, T> entries = new WeakHashMap();

  public final synchronized Iterator<T> iterator() {
    return new ArrayList(this.entries.values()).iterator();
  }
}

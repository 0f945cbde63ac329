package com.esri.arcgisruntime.internal.n;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implements the {@link List} interface by wrapping around a {@link CoreArray}.
 *
 * @param <E> the type of the list elements.
 */
public class z<E> extends AbstractList<E> {

  private static final String UNMODIFIABLE_MSG = "This list cannot be modified.";
  private final CoreArray mCoreArray;

  // Cache of the elements already read from the backing array
  protected final List<E> a = new ArrayList<E>();

  /**
   * Creates a new instance of {@link z} backed by the specified {@link CoreArray}.
   *
   * @param coreArray the backing {@link CoreArray}
   */
  protected z(CoreArray coreArray) {
    // perform parameter check
    e.a(coreArray, "coreArray");

    this.mCoreArray = coreArray;

    // Fills the cache with null placeholders so it has one slot per element and get can set any
    // index; null marks a slot not yet read.
    for (int i = 0; i < this.mCoreArray.b(); i++) {
      this.a.add(null);
    }
  }

  /**
   * Returns an unmodifiable view of the specified {@link CoreArray}.
   *
   * @param <E> type of elements
   * @param coreArray the backing {@link CoreArray}
   * @return an {@link List} backed by the specified {@link CoreArray}, or an empty list if it is null
   */
  public static <E> List<E> a(CoreArray coreArray) {
    // A null array gives an empty unmodifiable list instead of a view.
    return coreArray != null ? new z<E>(coreArray) : Collections.unmodifiableList(new ArrayList<E>());
  }

  @Override public boolean add(E object) {
    throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
  }

  @Override public void clear() {
    throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
  }

  /**
   * Elements are converted on first access and cached. A value that converts to null is read again
   * on each call.
   */
  @Override public E get(int index) {
    E t = a.get(index);
    if (t == null) {
      CoreElement element = null;
      try {
        element = mCoreArray.c(index);
        t = (E) g.a(element);
        a.set(index, t);
      } finally {
        // bh runs in finally, so the element is handed back even when conversion throws.
        if (element != null) {
          element.bh();
        }
      }
    }
    return t;
  }

  @Override public boolean remove(Object storeId) {
    throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
  }

  @Override public boolean removeAll(Collection<?> collection) {
    throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
  }

  @Override public int size() {
    return (int) mCoreArray.b();
  }
}

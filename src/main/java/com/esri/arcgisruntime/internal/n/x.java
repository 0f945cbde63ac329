/*
 * Presents a CoreStringDictionary as a java.util.Map of String to String. AbstractMap builds its
 * lookups and size on entrySet(), which returns one EntrySet view that calls into the dictionary
 * on each operation, so the map keeps no copies. EntryIterator takes the dictionary's key array
 * once and yields DictionaryEntry objects that hold only a key and read the value from the
 * dictionary every time.
 */
package com.esri.arcgisruntime.internal.n;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Implements the {@link Map} interface and delegates to the wrapped {@link CoreStringDictionary}.
 */
public final class x extends AbstractMap<String, String> {
  private final CoreStringDictionary mCoreStringDictionary;
  /**
   * Created once and returned by every entrySet() call; it holds no state of its own, so it always
   * shows the dictionary's current contents.
   */
  private EntrySet mSetWrapper = new EntrySet();
  /**
   * Creates a new {@link x} backed by the specified {@link CoreStringDictionary}.
   * @param coreStringDictionary the dictionary that backs this map.
   */
  public x(CoreStringDictionary coreStringDictionary) {
    super();
    this.mCoreStringDictionary = coreStringDictionary;
  }

  /**
   * Returns what the dictionary's a(key) gave before the write; a non-null result sends the write
   * through b(key, value), a null one through a(key, value).
   */
  public String a(String key, String value) {
    String previousValue = this.mCoreStringDictionary.a(key);
    if (previousValue != null) {
      // if the key is already in the map, replace it
      this.mCoreStringDictionary.b(key, value);
    } else {
      // if the key isn't in the map, put it
      this.mCoreStringDictionary.a(key, value);
    }
    return previousValue;
  }

  @Override public Set<Entry<String, String>> entrySet() {
    return this.mSetWrapper;
  }

  @Override
  public String put(String key, String value) {
    // Routed to a so that AbstractMap's default put, which throws UnsupportedOperationException,
    // is never reached.
    return a(key, value);
  }

  private class EntrySet extends AbstractSet<Entry<String, String>> {

    @Override public int size() {
      return (int) x.this.mCoreStringDictionary.c();
    }

    @Override public Iterator<Entry<String, String>> iterator() {
      return new EntryIterator();
    }

    /**
     * Writes only when the dictionary's b(key) is false and returns whether it wrote, so an
     * existing key keeps its value and add reports no change.
     */
    public boolean a(Entry<String, String> entry) {
      if (!x.this.mCoreStringDictionary.b(entry.getKey())) {
        x.this.mCoreStringDictionary.a(entry.getKey(), entry.getValue());
        return true;
      }
      return false;
    }

    @Override public boolean add(Map.Entry<String, String> entry) {
      return a(entry);
    }

    @Override public void clear() {
      x.this.mCoreStringDictionary.e();
    }

    @Override public boolean contains(Object entry) {
      // Only DictionaryEntry objects can match; for an entry of this same map, b() reads the same
      // dictionary, so the result is true exactly when its key currently has a non-null value.
      if (entry instanceof DictionaryEntry) {
        DictionaryEntry dictionaryEntry = (DictionaryEntry) entry;
        String value = x.this.mCoreStringDictionary.a(dictionaryEntry.a());
        return value != null && value.equals(dictionaryEntry.b());
      }
      return false;
    }

    @Override public boolean isEmpty() {
      return x.this.mCoreStringDictionary.d();
    }

  }

  private class EntryIterator implements Iterator<Entry<String, String>> {
    private CoreArray mKeys;
    private int mIndex;
    private String mPreviousKey;

    EntryIterator() {
      mIndex = 0;
      // The key array is taken once here, so keys added later are not visited; a null dictionary
      // leaves mKeys null and the iteration empty.
      mKeys = x.this.mCoreStringDictionary != null ?
          x.this.mCoreStringDictionary.b() :
          null;
    }

    @Override public boolean hasNext() {
      return mKeys != null && (mIndex < mKeys.b());
    }

    @Override public Entry<String, String> next() {
      return a();
    }

    @Override public void remove() {
      // Clearing the key makes a second remove() without an intervening next() do nothing.
      if (mPreviousKey != null) {
        x.this.mCoreStringDictionary.c(mPreviousKey);
        mPreviousKey = null;
      }
    }

    /**
     * Records the key before advancing so remove() targets the entry just returned; past the end
     * it returns null instead of throwing.
     */
    public Entry<String, String> a() {
      Entry<String, String> nextEntry = null;

      if (hasNext()) {
        mPreviousKey = mKeys.c(mIndex).aQ();
        nextEntry = new DictionaryEntry(mPreviousKey);
        mIndex++;
      }

      return nextEntry;
    }
  }

  private class DictionaryEntry implements Entry<String, String> {
    private String mKey;

    public String a() {
      return mKey;
    }

    public String b() {
      return x.this.mCoreStringDictionary.a(mKey);
    }

    @Override public String getKey() {
      return a();
    }

    @Override public String getValue() {
      return b();
    }

    @Override public String setValue(String newValue) {
      return a(newValue);
    }

    private DictionaryEntry(String key) {
      this.mKey = key;
    }

    /**
     * As Map.Entry asks, so that the map's equals and hashCode agree with other maps'.
     */
    @Override public boolean equals(Object o) {
      return o instanceof Entry && Objects.equals(getKey(), ((Entry<?, ?>) o).getKey())
          && Objects.equals(getValue(), ((Entry<?, ?>) o).getValue());
    }

    @Override public int hashCode() {
      return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }

    /**
     * Writes only when the key still has a value and returns that old value; for a missing key
     * nothing is written and null comes back.
     */
    public String a(String newValue) {
      String currentValue = x.this.mCoreStringDictionary.a(mKey);

      // only replace the value of a key that exists
      if (currentValue != null) {
        x.this.mCoreStringDictionary.b(mKey, newValue);
      }

      return currentValue;
    }
  }
}

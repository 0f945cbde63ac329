// Stand-in for the ArcGIS Runtime's core string dictionary (not served): string to string, in insertion order,
// over a plain java.util map.
package com.esri.arcgisruntime.internal.jni;

import java.util.LinkedHashMap;
import java.util.Map;

public class CoreStringDictionary {
    private final Map<String, String> map = new LinkedHashMap<>();

    /** Lookup: the key's value, null when absent. */
    public String a(String key) {
        return map.get(key);
    }

    /** Insert: adds the key unless it already has a value. */
    public void a(String key, String value) {
        map.putIfAbsent(key, value);
    }

    /** Replace: changes the value of a key already present. */
    public void b(String key, String value) {
        map.replace(key, value);
    }

    /** Contains. */
    public boolean b(String key) {
        return map.containsKey(key);
    }

    /** Remove. */
    public void c(String key) {
        map.remove(key);
    }

    /** Size. */
    public long c() {
        return map.size();
    }

    /** Empty. */
    public boolean d() {
        return map.isEmpty();
    }

    /** Clear. */
    public void e() {
        map.clear();
    }

    /** The keys, as a snapshot array. */
    public CoreArray b() {
        return new CoreArray(map.keySet().toArray(new String[0]));
    }
}

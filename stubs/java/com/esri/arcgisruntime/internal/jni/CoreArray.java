// Stand-in for the ArcGIS Runtime's core array (not served): a fixed list of texts over a plain java.util list.
package com.esri.arcgisruntime.internal.jni;

import java.util.Arrays;
import java.util.List;

public class CoreArray {
    private final List<String> values;

    public CoreArray(String... values) {
        this.values = Arrays.asList(values);
    }

    /** Size. */
    public long b() {
        return values.size();
    }

    /** A new element holding the value at index; the caller releases it. */
    public CoreElement c(int index) {
        return new CoreElement(values.get(index));
    }
}

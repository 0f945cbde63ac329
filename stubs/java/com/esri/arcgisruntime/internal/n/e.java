// Stand-in for the ArcGIS Runtime's argument checks (not served).
package com.esri.arcgisruntime.internal.n;

public final class e {
    private e() {
    }

    /** Rejects a null argument, naming it. */
    public static void a(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter " + name + " must not be null");
        }
    }
}

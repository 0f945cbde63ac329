// Stand-in for the ArcGIS Runtime's core element converter (not served).
package com.esri.arcgisruntime.internal.n;

import com.esri.arcgisruntime.internal.jni.CoreElement;

public final class g {
    private g() {
    }

    /** The element's value as a Java object: its text. */
    public static Object a(CoreElement element) {
        return element.aQ();
    }
}

// Stand-in for the ArcGIS Runtime's core element handle (not served): one text value, unusable once released.
package com.esri.arcgisruntime.internal.jni;

public class CoreElement {
    private final String text;
    private boolean released;

    CoreElement(String text) {
        this.text = text;
    }

    /** The element's text. */
    public String aQ() {
        if (released) {
            throw new IllegalStateException("CoreElement already released");
        }
        return text;
    }

    /** Releases the element. */
    public void bh() {
        released = true;
    }
}

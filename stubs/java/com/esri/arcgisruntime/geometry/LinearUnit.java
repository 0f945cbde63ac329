// Stand-in for the ArcGIS Runtime SDK's LinearUnit (not served): metres, the one LinearUnitId here.
package com.esri.arcgisruntime.geometry;

public class LinearUnit {
    public LinearUnit(LinearUnitId id) {
    }
}

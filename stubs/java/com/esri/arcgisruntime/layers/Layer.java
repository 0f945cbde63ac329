// Stand-in for the ArcGIS Runtime SDK's Layer (not served): base of the layers a map shows.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.SpatialReference;

public abstract class Layer {
    private final SpatialReference spatialReference;

    Layer(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}

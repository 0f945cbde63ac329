// Stand-in for the ArcGIS Runtime SDK's FeatureLayer (not served): shows the features of a feature table. Its
// spatial reference is its service's, which the stand-in does not track (null).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.ServiceFeatureTable;

public class FeatureLayer extends Layer {
    private final ServiceFeatureTable featureTable;

    public FeatureLayer(ServiceFeatureTable featureTable) {
        super(null);
        this.featureTable = featureTable;
    }

    public ServiceFeatureTable getFeatureTable() {
        return featureTable;
    }
}

// Stand-in for the ArcGIS Runtime SDK's ArcGISMap (not served): a basemap, operational layers and scale limits.
// Its spatial reference is that of its basemap's first layer.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public class ArcGISMap {
    private Basemap basemap;
    private final List<Layer> operationalLayers = new ArrayList<>();
    /** Scale denominators; 0 means no limit. minScale is the most zoomed out, so the larger number. */
    private double minScale;
    private double maxScale;

    public Basemap getBasemap() {
        return basemap;
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap;
    }

    public List<Layer> getOperationalLayers() {
        return operationalLayers;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public SpatialReference getSpatialReference() {
        return basemap.getBaseLayers().get(0).getSpatialReference();
    }
}

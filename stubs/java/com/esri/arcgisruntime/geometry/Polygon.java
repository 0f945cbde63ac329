// Stand-in for the ArcGIS Runtime SDK's Polygon (not served): parts are rings, implicitly closed.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public class Polygon extends Multipart {
    Polygon(List<List<Point>> rings, SpatialReference spatialReference) {
        super(rings, spatialReference);
    }
}

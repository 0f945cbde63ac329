// Stand-in for the ArcGIS Runtime SDK's Polyline (not served): parts are paths.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public class Polyline extends Multipart {
    Polyline(List<List<Point>> paths, SpatialReference spatialReference) {
        super(paths, spatialReference);
    }
}

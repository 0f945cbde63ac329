// Stand-in for the ArcGIS Runtime SDK's PolylineBuilder (not served): collects the vertices of a one-path polyline.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolylineBuilder {
    private final SpatialReference spatialReference;
    private final List<Point> points = new ArrayList<>();

    public PolylineBuilder(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public void addPoint(Point point) {
        points.add(point);
    }

    public Polyline toGeometry() {
        return new Polyline(Collections.singletonList(new ArrayList<>(points)), spatialReference);
    }
}

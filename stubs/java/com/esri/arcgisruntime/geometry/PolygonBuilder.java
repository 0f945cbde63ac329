// Stand-in for the ArcGIS Runtime SDK's PolygonBuilder (not served): collects the vertices of a one-ring polygon.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolygonBuilder {
    private final SpatialReference spatialReference;
    private final List<Point> points = new ArrayList<>();

    public PolygonBuilder(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public void addPoint(Point point) {
        points.add(point);
    }

    public Polygon toGeometry() {
        return new Polygon(Collections.singletonList(new ArrayList<>(points)), spatialReference);
    }
}

// Stand-in for the ArcGIS Runtime SDK's Multipart (not served): a geometry made of parts, each a list of vertices.
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

/**
 * Parts are plain lists of points here, where the SDK's getParts gives an ImmutablePartCollection
 * of segment-based parts.
 */
public abstract class Multipart extends Geometry {
    private final List<List<Point>> parts;

    Multipart(List<List<Point>> parts, SpatialReference spatialReference) {
        super(spatialReference);
        this.parts = Collections.unmodifiableList(parts);
    }

    public List<List<Point>> getParts() {
        return parts;
    }

    @Override
    public Envelope getExtent() {
        double xMin = Double.POSITIVE_INFINITY, yMin = xMin, xMax = Double.NEGATIVE_INFINITY, yMax = xMax;
        for (List<Point> part : parts) {
            for (Point p : part) {
                xMin = Math.min(xMin, p.getX());
                yMin = Math.min(yMin, p.getY());
                xMax = Math.max(xMax, p.getX());
                yMax = Math.max(yMax, p.getY());
            }
        }
        return new Envelope(xMin, yMin, xMax, yMax, getSpatialReference());
    }
}

// Stand-in for the ArcGIS Runtime SDK's GeometryEngine (not served): projection between geographic degrees
// (wkid 4490 and 4326, taken as one datum) and spherical Web Mercator (3857), and length and area on the
// WGS 84 ellipsoid.
package com.esri.arcgisruntime.geometry;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class GeometryEngine {
    private static final double R = 6378137;
    /** The first eccentricity of WGS 84, whose semi-major axis is R. */
    private static final double E = 0.0818191908426215;
    private static final int WEB_MERCATOR = 3857;

    private GeometryEngine() {
    }

    public static Geometry project(Geometry geometry, SpatialReference to) {
        SpatialReference from = geometry.getSpatialReference();
        if (from.equals(to)) {
            return geometry;
        }
        check(from);
        check(to);
        if (geometry instanceof Point) {
            return project((Point) geometry, to);
        }
        if (geometry instanceof Envelope) {
            // Both projections keep x and y monotonic, so the corners map to the corners.
            Envelope e = (Envelope) geometry;
            Point min = project(new Point(e.getXMin(), e.getYMin(), from), to);
            Point max = project(new Point(e.getXMax(), e.getYMax(), from), to);
            return new Envelope(min.getX(), min.getY(), max.getX(), max.getY(), to);
        }
        List<List<Point>> parts = new ArrayList<>();
        for (List<Point> part : ((Multipart) geometry).getParts()) {
            List<Point> points = new ArrayList<>();
            for (Point p : part) {
                points.add(project(p, to));
            }
            parts.add(points);
        }
        return geometry instanceof Polygon ? new Polygon(parts, to) : new Polyline(parts, to);
    }

    private static void check(SpatialReference sr) {
        int wkid = sr.getWkid();
        if (wkid != WEB_MERCATOR && wkid != 4326 && wkid != 4490) {
            throw new UnsupportedOperationException("Cannot project wkid " + wkid);
        }
    }

    private static Point project(Point p, SpatialReference to) {
        double x = p.getX();
        double y = p.getY();
        if (p.getSpatialReference().getWkid() == WEB_MERCATOR) {
            x = Math.toDegrees(x / R);
            y = Math.toDegrees(Math.atan(Math.sinh(y / R)));
        }
        if (to.getWkid() == WEB_MERCATOR) {
            x = R * Math.toRadians(x);
            y = R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(y) / 2));
        }
        return new Point(x, y, to);
    }

    /** The WGS 84 distances between successive vertices, by Android's Location, summed: metres, the one unit here. */
    public static double lengthGeodetic(Geometry geometry, LinearUnit unit, GeodeticCurveType curveType) {
        double length = 0;
        float[] distance = new float[1];
        for (List<Point> path : ((Multipart) project(geometry, SpatialReference.create(4326))).getParts()) {
            for (int i = 1; i < path.size(); i++) {
                Location.distanceBetween(path.get(i - 1).getY(), path.get(i - 1).getX(), path.get(i).getY(), path.get(i).getX(), distance);
                length += distance[0];
            }
        }
        return length;
    }

    /**
     * The area on the WGS 84 ellipsoid in square metres, the one unit here: each vertex goes to its authalic
     * latitude on the sphere of the same area, where each edge, a great circle, adds the signed area between
     * itself and the equator.
     */
    public static double areaGeodetic(Geometry geometry, AreaUnit unit, GeodeticCurveType curveType) {
        double qp = q(1);
        double excess = 0;
        for (List<Point> ring : ((Multipart) project(geometry, SpatialReference.create(4326))).getParts()) {
            for (int i = 0; i < ring.size(); i++) {
                Point a = ring.get(i);
                Point b = ring.get((i + 1) % ring.size());
                double ta = Math.tan(Math.asin(q(Math.sin(Math.toRadians(a.getY()))) / qp) / 2);
                double tb = Math.tan(Math.asin(q(Math.sin(Math.toRadians(b.getY()))) / qp) / 2);
                excess += 2 * Math.atan(Math.tan(Math.toRadians(b.getX() - a.getX()) / 2) * (ta + tb) / (1 + ta * tb));
            }
        }
        return Math.abs(excess) * R * R * qp / 2;
    }

    /** WGS 84's authalic q at the sine of a latitude. */
    private static double q(double sin) {
        return (1 - E * E) * (sin / (1 - E * E * sin * sin) - Math.log((1 - E * sin) / (1 + E * sin)) / (2 * E));
    }
}

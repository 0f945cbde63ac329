// Stand-in for the ArcGIS Runtime SDK's GeometryEngine (not served): projection between geographic degrees
// (wkid 4490 and 4326, taken as one datum) and spherical Web Mercator (3857), and planar length and area.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public final class GeometryEngine {
    private static final double R = 6378137;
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

    public static double length(Polyline polyline) {
        double length = 0;
        for (List<Point> path : polyline.getParts()) {
            for (int i = 1; i < path.size(); i++) {
                length += Math.hypot(path.get(i).getX() - path.get(i - 1).getX(), path.get(i).getY() - path.get(i - 1).getY());
            }
        }
        return length;
    }

    /** Shoelace over every ring (each closed implicitly); rings of opposite winding subtract, as holes do. */
    public static double area(Polygon polygon) {
        double twice = 0;
        for (List<Point> ring : polygon.getParts()) {
            for (int i = 0; i < ring.size(); i++) {
                Point a = ring.get(i);
                Point b = ring.get((i + 1) % ring.size());
                twice += a.getX() * b.getY() - b.getX() * a.getY();
            }
        }
        return Math.abs(twice) / 2;
    }
}

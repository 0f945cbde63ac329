// Stand-in for the ArcGIS Runtime SDK's Geometry (not served): base of the geometry types, read from Esri JSON.
package com.esri.arcgisruntime.geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class Geometry {
    private final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public abstract Envelope getExtent();

    /** Parses an Esri JSON point, polyline, polygon or envelope; its optional spatialReference is read by wkid. */
    public static Geometry fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            JSONObject sr = o.optJSONObject("spatialReference");
            SpatialReference ref = sr == null ? null : SpatialReference.create(sr.getInt("wkid"));
            // Only x and y are read here, so any z or m in the JSON is dropped, where the SDK's
            // fromJson keeps them.
            if (o.has("x")) {
                return new Point(o.getDouble("x"), o.getDouble("y"), ref);
            } else if (o.has("paths")) {
                return new Polyline(parts(o.getJSONArray("paths"), ref), ref);
            } else if (o.has("rings")) {
                return new Polygon(parts(o.getJSONArray("rings"), ref), ref);
            } else if (o.has("xmin")) {
                return new Envelope(o.getDouble("xmin"), o.getDouble("ymin"), o.getDouble("xmax"), o.getDouble("ymax"), ref);
            }
            // Multipoint JSON ("points") ends here and throws, where the SDK's fromJson returns a
            // Multipoint.
            throw new IllegalArgumentException("Not an Esri JSON geometry: " + json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static List<List<Point>> parts(JSONArray array, SpatialReference ref) throws JSONException {
        List<List<Point>> parts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray part = array.getJSONArray(i);
            List<Point> points = new ArrayList<>();
            for (int j = 0; j < part.length(); j++) {
                JSONArray xy = part.getJSONArray(j);
                points.add(new Point(xy.getDouble(0), xy.getDouble(1), ref));
            }
            parts.add(points);
        }
        return parts;
    }
}

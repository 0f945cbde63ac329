// Stand-in for the ArcGIS Runtime SDK's MapView (not served). It draws no tiles or graphics: it keeps the map, the
// viewpoint (centre and scale, kept within the map's scale limits), the graphics overlays and the location display,
// and maps screen pixels to map coordinates from them. The licence is always refused (ArcGISRuntimeEnvironment),
// so it shows the developer-mode notice in its lower left corner.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.esri.arcgisruntime.concurrent.BackgroundFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    /** Scale = map metres per screen metre, with the screen taken as 96 pixels per inch. */
    private static final double METRES_PER_PIXEL_AT_SCALE_1 = 0.0254 / 96;
    /** Metres per degree, used along x and y alike for geographic references (every wkid but 3857). */
    private static final double METRES_PER_DEGREE = 111319.49;

    private ArcGISMap map;
    private Point center;
    private double scale;
    private final List<GraphicsOverlay> graphicsOverlays = new ArrayList<>();
    private final LocationDisplay locationDisplay;
    private boolean attributionTextVisible = true;
    private boolean paused;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        locationDisplay = new LocationDisplay(context);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public ArcGISMap getMap() {
        return map;
    }

    public void setMap(ArcGISMap map) {
        this.map = map;
        invalidate();
    }

    public SpatialReference getSpatialReference() {
        return map.getSpatialReference();
    }

    public List<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    public LocationDisplay getLocationDisplay() {
        return locationDisplay;
    }

    public void setAttributionTextVisible(boolean visible) {
        attributionTextVisible = visible;
        invalidate();
    }

    /** Stops drawing until resume(). */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        invalidate();
    }

    public double getMapScale() {
        return clamp(scale);
    }

    public void setViewpoint(Viewpoint viewpoint) {
        moveTo(viewpoint.getTargetGeometry(), viewpoint.getTargetScale());
    }

    public void setViewpointScaleAsync(double scale) {
        moveTo(center, scale);
    }

    public void setViewpointCenterAsync(Point center, double scale) {
        moveTo(center, scale);
    }

    /** Centres the geometry's extent and takes the scale at which it just fits the view. */
    public void setViewpointGeometryAsync(Geometry geometry) {
        Envelope e = GeometryEngine.project(geometry, getSpatialReference()).getExtent();
        double units = Math.max((e.getXMax() - e.getXMin()) / getWidth(), (e.getYMax() - e.getYMin()) / getHeight());
        moveTo(e.getCenter(), units * metresPerUnit() / METRES_PER_PIXEL_AT_SCALE_1);
    }

    /** The view's centre pixel (width / 2, height / 2) shows the viewpoint's centre; y grows upward on the map. */
    public Point screenToLocation(android.graphics.Point screenPoint) {
        double units = unitsPerPixel();
        return new Point(center.getX() + (screenPoint.x - getWidth() / 2) * units,
                center.getY() - (screenPoint.y - getHeight() / 2) * units, getSpatialReference());
    }

    /**
     * Queries every feature ("1=1") of each FeatureLayer of the map and keeps, up to maxResults per layer, those
     * within tolerance (dp) of the place under screenPoint: points and lines by distance, polygons also when the
     * place is inside. popupsOnly is ignored: no layer here has popups.
     */
    public ListenableFuture<List<IdentifyLayerResult>> identifyLayersAsync(android.graphics.Point screenPoint,
            double tolerance, boolean popupsOnly, int maxResults) {
        Point place = screenToLocation(screenPoint);
        double reach = tolerance * getResources().getDisplayMetrics().density * unitsPerPixel();
        List<Layer> layers = new ArrayList<>(map.getOperationalLayers());
        return new BackgroundFuture<>(() -> {
            QueryParameters all = new QueryParameters();
            all.setWhereClause("1=1");
            List<IdentifyLayerResult> results = new ArrayList<>();
            for (Layer layer : layers) {
                if (!(layer instanceof FeatureLayer)) {
                    continue;
                }
                List<GeoElement> hits = new ArrayList<>();
                for (Feature feature : ((FeatureLayer) layer).getFeatureTable()
                        .queryFeaturesAsync(all, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL).get()) {
                    if (hits.size() < maxResults
                            && distance(GeometryEngine.project(feature.getGeometry(), place.getSpatialReference()), place) <= reach) {
                        hits.add(feature);
                    }
                }
                if (!hits.isEmpty()) {
                    results.add(new IdentifyLayerResult(hits));
                }
            }
            return results;
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paused) {
            return;
        }
        canvas.drawColor(Color.rgb(242, 239, 233));
        float margin = paint.getTextSize() / 2;
        paint.setColor(Color.GRAY);
        canvas.drawText("Licensed For Developer Use Only", margin, getHeight() - margin, paint);
        if (attributionTextVisible) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("Powered by ArcGIS Runtime", getWidth() - margin, getHeight() - margin * 4, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void moveTo(Point center, double scale) {
        this.center = (Point) GeometryEngine.project(center, getSpatialReference());
        this.scale = clamp(scale);
        invalidate();
    }

    /** Keeps a scale within the map's limits (minScale the larger number; 0 = no limit). */
    private double clamp(double scale) {
        if (map.getMinScale() > 0 && scale > map.getMinScale()) {
            return map.getMinScale();
        }
        return map.getMaxScale() > 0 && scale < map.getMaxScale() ? map.getMaxScale() : scale;
    }

    private double metresPerUnit() {
        return getSpatialReference().getWkid() == 3857 ? 1 : METRES_PER_DEGREE;
    }

    private double unitsPerPixel() {
        return getMapScale() * METRES_PER_PIXEL_AT_SCALE_1 / metresPerUnit();
    }

    /** Distance from p to a point or to a line's segments; 0 inside a polygon (even-odd rule over its rings). */
    private static double distance(Geometry g, Point p) {
        if (g instanceof Point) {
            return Math.hypot(((Point) g).getX() - p.getX(), ((Point) g).getY() - p.getY());
        }
        boolean polygon = g instanceof Polygon;
        boolean inside = false;
        double nearest = Double.MAX_VALUE;
        for (List<Point> part : ((Multipart) g).getParts()) {
            for (int i = polygon ? 0 : 1; i < part.size(); i++) {
                Point a = part.get(i == 0 ? part.size() - 1 : i - 1);
                Point b = part.get(i);
                nearest = Math.min(nearest, segmentDistance(a, b, p));
                if ((a.getY() > p.getY()) != (b.getY() > p.getY())
                        && p.getX() < a.getX() + (p.getY() - a.getY()) * (b.getX() - a.getX()) / (b.getY() - a.getY())) {
                    inside = !inside;
                }
            }
        }
        return polygon && inside ? 0 : nearest;
    }

    private static double segmentDistance(Point a, Point b, Point p) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / len2));
        return Math.hypot(a.getX() + t * dx - p.getX(), a.getY() + t * dy - p.getY());
    }
}

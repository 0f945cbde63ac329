/*
 * Runnable holding a point, a picture-marker symbol and a target overlay; each run builds a new
 * graphic from the first two, adds it to the overlay, then registers the overlay with
 * MainActivity.routeOverlays and with the map view.
 */
package org.bralaren.dmpc.view.activity;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

/**
 * Same steps as AddGraphicTask: one marker graphic, overlay recorded in routeOverlays, then
 * attached to the map view.
 */
class AddGraphicOverlayTask implements Runnable
{
    final MainActivity activity;
    final Point point;
    final PictureMarkerSymbol pointSymbol;
    final GraphicsOverlay overlay;

    AddGraphicOverlayTask(
            MainActivity activity,
            Point point,
            PictureMarkerSymbol pointSymbol,
            GraphicsOverlay overlay)
    {
        this.activity = activity;
        this.point = point;
        this.pointSymbol = pointSymbol;
        this.overlay = overlay;
    }

    @Override
    public void run()
    {
        Graphic pointGraphic = new Graphic(point, pointSymbol);
        overlay.getGraphics().add(pointGraphic);
        // The overlay is filled before it is handed to the map view, so it arrives there already
        // holding its marker.
        activity.routeOverlays.add(overlay);
        activity.mapView.getGraphicsOverlays().add(overlay);
    }
}

/*
 * Deferred drawing step for MainActivity: the constructor only stores its four references, and the
 * map is not touched until run is called, when the marker is created and shown.
 */
package org.bralaren.dmpc.view.activity;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

/**
 * Adds one picture-marker graphic at point to overlay, records overlay in routeOverlays and
 * attaches it to the map view.
 */
class AddGraphicTask implements Runnable
{
    final MainActivity activity;
    final Point point;
    final PictureMarkerSymbol pointSymbol;
    final GraphicsOverlay overlay;

    AddGraphicTask(MainActivity activity,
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
        // A new Graphic is made on each run, while point and pointSymbol are the same objects for
        // every run of this task.
        Graphic pointGraphic = new Graphic(point, pointSymbol);
        overlay.getGraphics().add(pointGraphic);
        activity.routeOverlays.add(overlay);
        activity.mapView.getGraphicsOverlays().add(overlay);
    }
}

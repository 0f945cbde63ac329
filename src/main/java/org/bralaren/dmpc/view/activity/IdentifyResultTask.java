/*
 * Runnable that consumes the result of an identify on the map: it waits on the future, stores the
 * identified element's attributes and geometry in MainActivity.currentFeature and currentGeometry,
 * redraws that element as the new highlight, zooms to it and opens its detail view. The highlight
 * overlay is recorded in activity.overlays, the list that the clear button and search-result
 * clicks also empty.
 */
package org.bralaren.dmpc.view.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import org.bralaren.dmpc.R;

import java.util.List;
import java.util.concurrent.ExecutionException;

class IdentifyResultTask implements Runnable
{
    final MainActivity.MapTouchListener owner;
    final ListenableFuture<List<IdentifyLayerResult>> future;

    IdentifyResultTask(MainActivity.MapTouchListener owner, ListenableFuture<List<IdentifyLayerResult>> future)
    {
        this.owner = owner;
        this.future = future;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void run()
    {
        // future.get() blocks the thread running this task until the identify finishes; an
        // interrupt or a failed identify lands in the catch blocks, which only print the stack
        // trace and leave the map untouched.
        try
        {
            // get the list of layer contents returned in the query
            List<IdentifyLayerResult> layerList = future.get();

            // Each layer result holding elements repeats the whole draw: with results A then B
            // both holding elements, B's element ends up selected, drawn and shown, because A's
            // highlight is cleared when B is drawn. Within one result the element loop overwrites
            // the saved fields, so its last element wins.
            if (layerList != null && layerList.size() > 0)
            {
                // check each identify result
                for (IdentifyLayerResult result : layerList)
                {
                    // query if there are any GeoElements in the result
                    for (GeoElement element : result.getElements())
                    {
                        // save the currently selected feature attributes
                        owner.activity.currentFeature = element.getAttributes();

                        // save the currently selected feature geometry
                        owner.activity.currentGeometry = element.getGeometry();
                    }

                    // 在图层上画
                    if (result.getElements() != null && result.getElements().size() > 0)
                    {

                        // 绘图层数据
                        if (owner.activity.overlays != null && owner.activity.overlays.size() > 0)
                        {
                            // Every overlay tracked in activity.overlays is emptied and taken off
                            // the map before the new highlight goes in.
                            for (GraphicsOverlay graphicsOverlay : owner.activity.overlays)
                            {
                                graphicsOverlay.getGraphics().clear();
                                owner.activity.mapView.getGraphicsOverlays().remove(graphicsOverlay);
                            }
                            // Cleared after the loop rather than inside it, so the list is not
                            // changed while it is being iterated.
                            owner.activity.overlays.clear();
                        }

                        // 判断是点还是线
                        PictureMarkerSymbol pointSymbol = new PictureMarkerSymbol(
                                (BitmapDrawable) ContextCompat.getDrawable (owner.activity, R.drawable.red_marker));
                        Graphic pointGraphic;

                        // The shape comes from currentGeometry, the last element of this result: a
                        // Polyline is drawn along its path as a 1-pixel solid blue line, and any
                        // other geometry is drawn as the red marker.
                        if (owner.activity.currentGeometry instanceof Polyline)
                        {
                            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(
                                    SimpleLineSymbol.Style.SOLID, Color.BLUE, 1);
                            pointGraphic = new Graphic(owner.activity.currentGeometry, lineSymbol);
                        }
                        else
                        {
                            // A point's extent center is the point itself; for a polygon it is the
                            // middle of its bounding box, which need not lie inside the shape.
                            pointGraphic  =  new Graphic(
                                    owner.activity.currentGeometry.getExtent().getCenter(),
                                    pointSymbol);
                        }

                        // A fresh overlay replaces highlightOverlay each time; adding it to
                        // overlays is what lets the next clear find and remove it.
                        owner.activity.highlightOverlay = new GraphicsOverlay();
                        owner.activity.highlightOverlay.getGraphics().add(pointGraphic);
                        owner.activity.overlays.add(owner.activity.highlightOverlay);
                        owner.mMapView.getGraphicsOverlays().add(owner.activity.highlightOverlay);
                        // The viewpoint is fitted to the whole geometry for lines and points
                        // alike, and this happens before the detail panel is filled.
                        owner.mMapView.setViewpointGeometryAsync(owner.activity.currentGeometry);

                        // 展示详细信息
                        owner.activity.showDetail(owner.activity.currentFeature);
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }
    }
}

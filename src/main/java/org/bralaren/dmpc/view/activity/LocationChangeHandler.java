package org.bralaren.dmpc.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

import org.bralaren.dmpc.R;

/**
 * 位置变化监听
 */
class LocationChangeHandler implements LocationDisplay.LocationChangedListener
{
    final MainActivity activity;

    LocationChangeHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Handles one fix: drops the old marker, centres on the fix at the current scale, adds a red
     * marker, then stops the location display and removes itself. So each start yields one
     * handled fix.
     */
    @Override
    public void onLocationChanged(LocationDisplay.LocationChangedEvent locationChangedEvent)
    {
        // 清除图标
        if (activity.mapView.getGraphicsOverlays().contains(activity.queryOverlay))
        {
            // The overlay is cleared and detached before being re-added below, so repeated fixes
            // don't stack markers.
            activity.mapView.getGraphicsOverlays().remove(activity.queryOverlay);
            activity.queryOverlay.getGraphics().clear();
        }

        // 位置更新
        Point queryPoint = locationChangedEvent.getLocation().getPosition();

        // 自动定位至当前位置
        activity.mapView.setViewpointCenterAsync(queryPoint, activity.mapView.getMapScale());

        // 更新图标
        PictureMarkerSymbol queryPointSymbol = new PictureMarkerSymbol(
                (BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.red_marker));
        // The marker sits at the raw fix position.
        Graphic queryPointGraphic = new Graphic(queryPoint, queryPointSymbol);
        activity.queryOverlay.getGraphics().add(queryPointGraphic);

        // 添加图标overlay
        activity.mapView.getGraphicsOverlays().add(activity.queryOverlay);

        // 停止定位
        activity.locationDisplay.stop();
        // Each press of the location button adds a handler; it goes with its fix.
        activity.locationDisplay.removeLocationChangedListener(this);
    }
}

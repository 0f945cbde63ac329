/*
 * Touch listener for a MapView that keeps all the default ArcGIS gesture handling, single taps
 * included, and holds the owning MainActivity for the listener's use.
 */
package org.bralaren.dmpc.view.activity;

import android.content.Context;
import android.view.MotionEvent;

import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * 地图触摸事件监听
 */
class PopupMapTouchListener extends DefaultMapViewOnTouchListener
{
    final MainActivity activity;

    PopupMapTouchListener(MainActivity activity, Context context, MapView mapView)
    {
        super(context, mapView);
        this.activity  =  activity;
    }

    /**
     * Single taps go on to the default map behaviour unchanged.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return super.onSingleTapUp(e);
    }
}

// Stand-in for the ArcGIS Runtime SDK's DefaultMapViewOnTouchListener (not served): Android's GestureDetector turns
// the map view's touches into onSingleTapUp. Panning and pinching are not modelled.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {
    /** Public rather than protected so that the app's tap handlers outside a subclass can read it. */
    public final MapView mMapView;
    private final GestureDetector detector;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapUp(e);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}

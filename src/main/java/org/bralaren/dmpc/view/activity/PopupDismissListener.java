/*
 * Runs when the popup closes: gives the map view MainActivity's touchListener back and makes the
 * menu button visible again.
 */
package org.bralaren.dmpc.view.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener
{
    final MainActivity activity;

    PopupDismissListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.mapView.setOnTouchListener(activity.touchListener);
        activity.menuButton.setVisibility(View.VISIBLE);
    }
}

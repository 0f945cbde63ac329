/*
 * Clear-button handler that empties and detaches every overlay MainActivity tracks in overlays,
 * then hides the info panel.
 */
package org.bralaren.dmpc.view.activity;

import android.view.View;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

class ClearOverlaysClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ClearOverlaysClickListener(MainActivity activity)
    {
        this.activity =  activity;
    }

    @Override
    public void onClick(View v)
    {
        // With overlays null or empty the loop is skipped, but the info panel below is hidden
        // either way.
        if (activity.overlays != null && activity.overlays.size() > 0)
        {
            for (GraphicsOverlay overlay : activity.overlays)
            {
                overlay.getGraphics().clear();
                activity.mapView.getGraphicsOverlays().remove(overlay);
            }
            activity.overlays.clear();
        }

        // 信息面板隐藏
        activity.infoLayout.setVisibility(View.GONE);
    }
}

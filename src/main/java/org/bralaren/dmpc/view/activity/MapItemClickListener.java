/*
 * Search-result click handler for MainActivity: it closes the search popup, clears every highlight
 * tracked in overlays, draws the chosen feature as the new highlight, fills the detail panel from
 * its attribute map and moves the map to it. searchResults and geometries are read at the same
 * position, so the two lists must stay index-aligned, with entry i of each describing the same
 * feature.
 */
package org.bralaren.dmpc.view.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import java.util.Map;

import org.bralaren.dmpc.R;
import org.bralaren.dmpc.model.MapConfig;

class MapItemClickListener implements AdapterView.OnItemClickListener
{
    final MainActivity activity;

    MapItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 关闭检索结果弹窗
        activity.searchPopup.dismiss();

        // 检测结果数据
        Map<String, Object> mapResultItem = activity.searchResults.get(position);

        // 绘图层数据
        if (activity.overlays != null && activity.overlays.size() > 0)
        {
            for (GraphicsOverlay graphicsOverlay : activity.overlays)
            {
                graphicsOverlay.getGraphics().clear();
                activity.mapView.getGraphicsOverlays().remove(graphicsOverlay);
            }
            activity.overlays.clear();
        }

        // 点击项几何数据
        Geometry featureGeometry = activity.geometries.get(position);

        // 获取中心点
        Point queryPoint = featureGeometry.getExtent().getCenter();

        // Polylines are drawn along their path in 1-pixel solid blue and framed whole. Any other
        // geometry becomes a red marker at its extent center and is shown at the fixed scale
        // MapConfig.SCALES[18] rather than fitted. In both branches showDetail runs before the
        // viewpoint change is requested.
        if (featureGeometry instanceof Polyline)
        {
            // 设置线样式
            SimpleLineSymbol pointSymbol = new SimpleLineSymbol(
                    SimpleLineSymbol.Style.SOLID, Color.BLUE, 1);
            Graphic lineGraphic = new Graphic(featureGeometry, pointSymbol);

            activity.highlightOverlay = new GraphicsOverlay();
            activity.highlightOverlay.getGraphics().add(lineGraphic);
            // Recording the overlay in overlays lets the next click, identify result or clear
            // button remove it.
            activity.overlays.add(activity.highlightOverlay);

            // 添加绘图layer
            activity.mapView.getGraphicsOverlays().add(activity.highlightOverlay);

            // 展示详细信息
            activity.showDetail(mapResultItem);

            // 自动定位至某个区域的边界
            activity.mapView.setViewpointGeometryAsync(featureGeometry);
        }
        else
        {
            PictureMarkerSymbol pointSymbol = new PictureMarkerSymbol(
                    (BitmapDrawable) ContextCompat.getDrawable (activity, R.drawable.red_marker));
            Graphic pointGraphic = new Graphic(queryPoint, pointSymbol);

            activity.highlightOverlay  =  new GraphicsOverlay();
            activity.highlightOverlay.getGraphics().add(pointGraphic);
            activity.overlays.add(activity.highlightOverlay);

            // 添加绘图layer
            activity.mapView.getGraphicsOverlays().add(activity.highlightOverlay);

            // 展示详细信息
            activity.showDetail(mapResultItem);

            // 自动定位至选择项目中
            activity.mapView.setViewpointCenterAsync(queryPoint, MapConfig.SCALES[18]);

            // Only the marker branch touches the zoom buttons: zoom-in gets its enabled image and
            // becomes focusable, and zoom-out gets its disabled image and is made not focusable;
            // after a polyline click both keep their previous state.
            activity.zoomInButton.setImageDrawable (
                    ContextCompat.getDrawable (activity, R.drawable.zoom_in_able));
            activity.zoomInButton.setFocusable(true);

            activity.zoomOutButton.setFocusable(false);
            activity.zoomOutButton.setImageDrawable (
                    ContextCompat.getDrawable (activity, R.drawable.zoom_out_disable));
        }
    }
}

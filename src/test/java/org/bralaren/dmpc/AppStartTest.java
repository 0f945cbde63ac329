/*
 * Robolectric smoke test with native graphics, which MapView needs in order to lay out and convert
 * points. It builds each activity through setup() and then reads the MainActivity map's starting
 * state: the vector basemap, CGCS2000, the level-10 scale, the scale range of levels 10 to 18, the
 * centre point and ten feature layers.
 */
package org.bralaren.dmpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.bralaren.dmpc.model.MapConfig;
import org.bralaren.dmpc.view.activity.LauncherActivity;
import org.bralaren.dmpc.view.activity.MainActivity;
import org.bralaren.dmpc.view.activity.RegisterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The three launcher screens open; the map starts as initMap sets it up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherScreensOpenAndMapStarts() {
        // setup() runs create, start, resume and visible, so a crash in onCreate or a missing view
        // id fails here.
        assertNotNull(Robolectric.buildActivity(LauncherActivity.class).setup().get().findViewById(R.id.viewpage));
        assertNotNull(Robolectric.buildActivity(RegisterActivity.class).setup().get().findViewById(R.id.btn_login));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView mapView = activity.findViewById(R.id.map_view);
        ArcGISMap map = mapView.getMap();
        // The cast throws if the first base layer is not a WebTiledLayer. "vec_c" is the vector
        // layer in matrix set c, as CreateTianDiTuTiledLayer builds it.
        WebTiledLayer base = (WebTiledLayer) map.getBasemap().getBaseLayers().get(0);
        assertTrue(base.getTemplateUri().contains("vec_c"));
        assertEquals(4490, mapView.getSpatialReference().getWkid());
        // SCALES[10] is 591658710.909132 / 2^10, about 577791.71. The zero tolerance means the
        // activity must use this same array value.
        assertEquals(MapConfig.SCALES[10], mapView.getMapScale(), 0);
        // The minimum scale is the most zoomed-out bound and the maximum the most zoomed-in, so
        // the map stays between levels 10 and 18.
        assertEquals(MapConfig.SCALES[10], map.getMinScale(), 0);
        assertEquals(MapConfig.SCALES[18], map.getMaxScale(), 0);
        // With wkid 4490, x is longitude and y is latitude in degrees. A tolerance of 1e-5 degrees
        // is roughly a metre.
        com.esri.arcgisruntime.geometry.Point centre = mapView.screenToLocation(
                new android.graphics.Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
        assertEquals(113.395646, centre.getX(), 1e-5);
        assertEquals(22.517559, centre.getY(), 1e-5);
        assertEquals(10, map.getOperationalLayers().size());
        for (Object layer : map.getOperationalLayers()) {
            assertTrue(layer instanceof FeatureLayer);
        }
    }
}

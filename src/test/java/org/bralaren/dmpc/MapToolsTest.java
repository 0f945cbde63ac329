/*
 * Drives MainActivity's map tools through Robolectric with native graphics, so MapView can convert
 * between screen and map points. open() builds a fresh activity before each test. The helpers
 * click a view and then idle the main looper so that posted work runs, collect graphics from every
 * overlay by symbol class, and tap the map through TestSupport. Measured lengths and areas are
 * compared with Location.distanceBetween. The avatar test starts a StandInServer and stops it in
 * finally.
 */
package org.bralaren.dmpc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;

import java.text.NumberFormat;
import java.text.ParseException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bralaren.dmpc.model.MapConfig;
import org.bralaren.dmpc.view.activity.MainActivity;
import org.bralaren.dmpc.view.fragment.RightSlipFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Jobs 6-9, 13 and 14: zoom, locate, reset, side menu, measuring, user popup and back key on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapToolsTest {
    private MainActivity activity;
    private MapView mapView;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapView = activity.findViewById(R.id.map_view);
    }

    /**
     * Gives the map point under a screen pixel in the view's spatial reference, which is degrees
     * under wkid 4490.
     */
    private Point at(int x, int y) {
        return mapView.screenToLocation(new android.graphics.Point(x, y));
    }

    private Point centre() {
        return at(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    /**
     * 1e-9 degrees is about a tenth of a millimetre, so points must match to rounding.
     */
    private void assertAt(double x, double y, Point p) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
    }

    private void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void assertIcon(int id, int drawable) {
        Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
        // Drawables loaded from the same resource share a ConstantState, so this checks which
        // resource the icon shows without comparing pixels.
        assertSame(activity.getDrawable(drawable).getConstantState(), d.getConstantState());
    }

    /** Opens the side menu and returns its dialog. */
    private Dialog menu() {
        // Each call opens the menu afresh, which the measuring test relies on when it reopens it.
        click(activity.findViewById(R.id.btn_clear));
        return ShadowDialog.getLatestDialog();
    }

    private List<Object> graphics(Class<?> symbol) {
        List<Object> found = new ArrayList<>();
        for (GraphicsOverlay o : mapView.getGraphicsOverlays()) {
            for (Graphic g : o.getGraphics()) {
                if (symbol.isInstance(g.getSymbol())) {
                    // TextSymbol graphics are reported by their text and all other graphics by
                    // their geometry, so label() gets strings and the marker checks get Points.
                    found.add(symbol == TextSymbol.class ? ((TextSymbol) g.getSymbol()).getText() : g.getGeometry());
                }
            }
        }
        return found;
    }

    /** Taps the map at (x, y) and returns that place's latitude and longitude. */
    private double[] tap(int x, int y) {
        Point p = at(x, y);
        TestSupport.tap(mapView, x, y);
        // Latitude comes first and longitude second, the order distanceBetween takes.
        return new double[] {p.getY(), p.getX()};
    }

    /** The distance in metres on the earth's ellipsoid, as Android's Location computes it. */
    private static double metres(double[] a, double[] b) {
        float[] d = new float[1];
        Location.distanceBetween(a[0], a[1], b[0], b[1], d);
        return d[0];
    }

    /** The one measuring label's number, which must be followed by the unit. */
    private double label(String unit) throws ParseException {
        List<Object> labels = graphics(TextSymbol.class);
        assertEquals(1, labels.size());
        String text = (String) labels.get(0);
        assertTrue(text.endsWith(unit));
        // The default-locale NumberFormat accepts grouping separators: in a US locale, "1,234.56米"
        // with "米" cut off parses to 1234.56.
        return NumberFormat.getInstance().parse(text.substring(0, text.length() - unit.length())).doubleValue();
    }

    @Test
    public void zoomLocateAndReset() {
        Point start = centre();
        // The map starts at level 10, its minimum, so zooming out keeps SCALES[10] and greys out
        // the zoom-out icon.
        click(activity.findViewById(R.id.btn_zoom_out));
        assertEquals(MapConfig.SCALES[10], mapView.getMapScale(), 0);
        assertIcon(R.id.btn_zoom_out, R.drawable.icon_zoom_out_disable);
        // One zoom-in moves exactly one level, to SCALES[11], and both icons then show as enabled.
        click(activity.findViewById(R.id.btn_zoom_in));
        assertEquals(MapConfig.SCALES[11], mapView.getMapScale(), 0);
        assertIcon(R.id.btn_zoom_in, R.drawable.icon_zoom_in_enable);
        assertIcon(R.id.btn_zoom_out, R.drawable.icon_zoom_out_enable);

        // A denial that may not be asked again is not answered by asking again.
        click(activity.findViewById(R.id.btn_location));
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric records the permission dialog as a started activity carrying the
        // request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        // With the permission granted at the app level, the next click goes straight to locating.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(activity.findViewById(R.id.btn_location));
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        fix(lm, 113.38, 22.53);
        // The first fix centres the map on itself and places one picture marker at the same point.
        assertAt(113.38, 22.53, centre());
        List<Object> markers = graphics(PictureMarkerSymbol.class);
        assertEquals(1, markers.size());
        assertAt(113.38, 22.53, (Point) markers.get(0));
        // A later fix leaves the view where it is, because only the first fix recentres the map.
        fix(lm, 113.41, 22.50);
        assertAt(113.38, 22.53, centre());

        click(activity.findViewById(R.id.btn_reset));
        // Reset returns to the starting centre at level 10 and removes the location marker.
        assertAt(start.getX(), start.getY(), centre());
        assertEquals(MapConfig.SCALES[10], mapView.getMapScale(), 0);
        assertTrue(graphics(PictureMarkerSymbol.class).isEmpty());
    }

    private static void fix(LocationManager lm, double lon, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the registered listeners, and idling then runs
        // whatever they posted to the main thread.
        shadowOf(lm).simulateLocation(l);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void sideMenuSwitchesBasemapAndGoesToDistrict() {
        // option_0_icon switches the basemap to the image layer, whose template contains /img_c/.
        click(menu().findViewById(R.id.option_0_icon));
        WebTiledLayer base = (WebTiledLayer) mapView.getMap().getBasemap().getBaseLayers().get(0);
        assertTrue(base.getTemplateUri().contains("/img_c/"));

        ListView list = menu().findViewById(R.id.district_lists);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("东区街道", ((TextView) row.findViewById(R.id.district_name)).getText().toString());
        // Going to a district centres the map on its outline's extent: (113.389 + 113.428) / 2 =
        // 113.4085 and (22.505 + 22.535) / 2 = 22.52.
        click(row.findViewById(R.id.district_name));
        // 东区街道's outline spans 113.389..113.428 E, 22.505..22.535 N.
        assertAt(113.4085, 22.52, centre());

        // A menu shown again without its listener, as a restored one is, still closes on a tap.
        RightSlipFragment.setListener(null);
        new RightSlipFragment().show(activity.getSupportFragmentManager(), "cehua");
        shadowOf(getMainLooper()).idle();
        Dialog restored = ShadowDialog.getLatestDialog();
        click(restored.findViewById(R.id.option_1_icon));
        assertFalse(restored.isShowing());
    }

    @Test
    public void measuringLabelsLengthAndAreaUntilMenuReopens() throws ParseException {
        // Judged by the labels they produce, not_accept measures length (米 after two taps) and
        // accept measures area (平方米 after three taps).
        click(menu().findViewById(R.id.not_accept));
        double[] a = tap(100, 100);
        double[] b = tap(200, 130);
        // Two taps give one label holding the ellipsoid length to within a centimetre, plus one
        // marker per tap.
        assertEquals(metres(a, b), label("米"), 0.01);
        assertEquals(2, graphics(PictureMarkerSymbol.class).size());

        click(menu().findViewById(R.id.accept));
        // Choosing a tool from the menu clears every graphics overlay, removing the earlier
        // markers and label.
        assertTrue(mapView.getGraphicsOverlays().isEmpty());
        a = tap(100, 100);
        b = tap(200, 100);
        double[] c = tap(120, 200);
        // Heron's formula over the three sides: a triangle this small is flat to within far less than this tolerance.
        double ab = metres(a, b), bc = metres(b, c), ca = metres(c, a), s = (ab + bc + ca) / 2;
        // s is the half perimeter. For example, sides 3, 4 and 5 give s = 6 and an area of
        // sqrt(6·3·2·1) = 6.
        double area = Math.sqrt(s * (s - ab) * (s - bc) * (s - ca));
        // The tolerance is relative, one hundred-thousandth of the area.
        assertEquals(area, label("平方米"), area * 1e-5);

        // Opening the menu without choosing anything already clears the overlays.
        menu();
        assertTrue(mapView.getGraphicsOverlays().isEmpty());
    }

    @Test
    public void avatarPopupShowsVersionAndHoldsIdentify() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            View info = activity.findViewById(R.id.district_data_body);
            View.OnTouchListener identify = shadowOf(mapView).getOnTouchListener();
            click(activity.findViewById(R.id.iv_avatar));
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertEquals("1.0", ((TextView) popup.getContentView().findViewById(R.id.tv_version)).getText().toString());
            // Opening the avatar popup installs a different map touch listener, so the identify
            // listener captured above is no longer in place.
            assertNotSame(identify, shadowOf(mapView).getOnTouchListener());
            TestSupport.tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2);
            // While the popup shows, a tap on the map identifies nothing, so the info panel stays
            // hidden.
            assertEquals(View.GONE, info.getVisibility());

            click(popup.getContentView().findViewById(R.id.icon_close));
            assertFalse(popup.isShowing());
            TestSupport.tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2);
            // Once the popup is closed, identify is back. The panel appears only after
            // asynchronous work, so the test polls instead of idling once.
            TestSupport.idleUntil(() -> info.getVisibility() == View.VISIBLE);
        } finally {
            server.stop();
        }
    }

    @Test
    public void firstBackShowsTipForTwoSeconds() {
        // The first back press returns false and shows the tip dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(TestSupport.findText(tip.getWindow().getDecorView(), "再按一次退出!") != null);
        // The tip is still showing at 1999 ms and gone at 2000 ms on the looper's clock, so its
        // timeout is exactly two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(tip.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(tip.isShowing());
    }
}

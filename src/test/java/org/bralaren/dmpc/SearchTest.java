/*
 * Tests the main map screen's search popup, the detail panel, tap identification and voice input,
 * with a fresh MainActivity and running servers for each test. Searches run one query per map
 * layer in the background, and each answer replaces the popup list's adapter on the main looper.
 * The search helper counts those distinct adapters, and ten answers are expected. Picking a result
 * or tapping a feature draws a graphic on the first overlay and fills the detail panel, which
 * assertDetail reads back. Reflection reaches the activity's private popup field.
 */
package org.bralaren.dmpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.bralaren.dmpc.model.MapConfig;
import org.bralaren.dmpc.view.activity.MainActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedLooper;

/** Jobs 2 to 5: search by name, pick a result, identify a tapped feature, voice search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
    /**
     * Servers run around each test so the layer queries and identify calls get answers.
     */
    @Rule
    public final TestSupport.Servers server = new TestSupport.Servers();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Built fresh for each test, so no overlay, popup or zoom state carries over between
        // tests.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void searchListsMergedMatchesAndPickShowsDetail() throws Exception {
        // The where clause is three string resources around the typed text, used twice; with x it
        // matches BZDM or SZXZQ containing x.
        assertEquals("BZDM LIKE '%x%' OR SZXZQ LIKE '%x%'", activity.getString(R.string.query_before) + "x"
                + activity.getString(R.string.query_mid) + "x" + activity.getString(R.string.query_after));
        View popup = openSearch();
        ListView list = popup.findViewById(R.id.search_result_list);
        // With empty input no query runs: the progress bar stays gone and, after idling, no
        // adapter has been set.
        popup.findViewById(R.id.btn_search_query).performClick();
        assertEquals(View.GONE, popup.findViewById(R.id.progress_bar).getVisibility());
        looper().idle();
        assertNull(list.getAdapter());
        // A quote is kept inside the literal: all ten layers answer, none matches.
        assertEquals(10, search(popup, "O'Neil"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(10, search(popup, "岐江"));
        // 岐江公园 is served by layers 4 and 6 and listed once.
        assertEquals(new HashSet<>(Arrays.asList("岐江公园", "岐江桥", "岐江客运码头")), names(list));
        int bridge = row(list, "岐江桥");
        // A null convertView makes the adapter build a new row, whose texts show the category and
        // the district.
        View view = list.getAdapter().getView(bridge, null, list);
        assertNotNull(TestSupport.findText(view, "类别:桥梁"));
        assertNotNull(TestSupport.findText(view, "行政区:石岐街道"));
        // Picking a row closes the popup, drops a picture marker at the feature's point, zooms to
        // SCALES[18] and fills the panel.
        list.performItemClick(view, bridge, bridge);
        assertFalse(searchPopup().isShowing());
        MapView map = activity.findViewById(R.id.map_view);
        Graphic marker = map.getGraphicsOverlays().get(0).getGraphics().get(0);
        assertTrue(marker.getSymbol() instanceof PictureMarkerSymbol);
        assertEquals(113.3927, ((Point) marker.getGeometry()).getX(), 1e-9);
        assertEquals(22.5175, ((Point) marker.getGeometry()).getY(), 1e-9);
        assertEquals(MapConfig.SCALES[18], map.getMapScale(), 0);
        assertDetail("岐江桥", "横跨岐江");
        // Closing the detail clears every overlay and hides the panel.
        activity.findViewById(R.id.detail_close).performClick();
        assertTrue(map.getGraphicsOverlays().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.district_data_body).getVisibility());
        popup = openSearch();
        list = popup.findViewById(R.id.search_result_list);
        assertEquals(10, search(popup, "孙文"));
        // A null view is enough for the click; the line feature is drawn as a polyline with a line
        // symbol.
        list.performItemClick(null, 0, 0);
        Graphic line = map.getGraphicsOverlays().get(0).getGraphics().get(0);
        assertTrue(line.getSymbol() instanceof SimpleLineSymbol && line.getGeometry() instanceof Polyline);
        assertDetail("孙文西路", "纪念孙中山先生");
    }

    @Test
    public void tapIdentifiesFeature() {
        // At SCALES[17] the 10 dp tolerance reaches one feature at most.
        for (int i = 0; i < 7; i++) {
            // Each click steps one scale in; the map must start at the scale that seven steps take
            // to SCALES[17].
            activity.findViewById(R.id.btn_zoom_in).performClick();
        }
        MapView map = activity.findViewById(R.id.map_view);
        View panel = activity.findViewById(R.id.district_data_body);
        TestSupport.tap(map, map.getWidth() / 2, map.getHeight() / 2);
        // A tap at the centre finds nothing; poll blocks until the identify answer is posted, and
        // idle runs it.
        looper().poll(10000); // until the identify's answer is posted
        looper().idle();
        assertEquals(View.GONE, panel.getVisibility());
        Point origin = map.screenToLocation(new android.graphics.Point(0, 0));
        // unit is map units per screen pixel along x, the difference between the locations under
        // pixels 0 and 1.
        double unit = map.screenToLocation(new android.graphics.Point(1, 0)).getX() - origin.getX();
        // Map to screen: x is (113.3944 minus origin x) / unit, and y is (origin y minus 22.5160)
        // / unit because screen y grows downward; with unit 0.0001 and origin x 113.39, x is 44
        // pixels. This relies on equal scales on both axes and no rotation.
        TestSupport.tap(map, (float) ((113.3944 - origin.getX()) / unit), (float) ((origin.getY() - 22.5160) / unit));
        TestSupport.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertDetail("悦来新村", "无");
        assertTrue(map.getGraphicsOverlays().get(0).getGraphics().get(0).getSymbol() instanceof PictureMarkerSymbol);
    }

    @Test
    public void voiceRunsSearch() throws Exception {
        View record = activity.findViewById(R.id.btn_record_voice);
        // Without the permission, the first press requests RECORD_AUDIO and opens no dialog.
        record.performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once granted, the press opens a dialog whose view is an EditText; its positive button
        // puts that text in the search box and runs the search.
        record.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("莲峰桥");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        looper().idle();
        View popup = searchPopup().getContentView();
        assertEquals("莲峰桥", ((TextView) popup.findViewById(R.id.input_search)).getText().toString());
        ListView list = popup.findViewById(R.id.search_result_list);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(Collections.singleton("莲峰桥"), names(list));
    }

    private static ShadowPausedLooper looper() {
        // In paused mode the shadow is a ShadowPausedLooper, which provides poll and runOneTask.
        return (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
    }

    private PopupWindow searchPopup() throws Exception {
        // The popup has no getter, so its private field is read on each call.
        Field field = MainActivity.class.getDeclaredField("searchPopup");
        field.setAccessible(true);
        return (PopupWindow) field.get(activity);
    }

    private View openSearch() throws Exception {
        activity.findViewById(R.id.btn_search).performClick();
        assertTrue(searchPopup().isShowing());
        return searchPopup().getContentView();
    }

    /** Types the text, presses the search button and counts the result lists it shows, one per answered layer. */
    private static int search(View popup, String text) {
        ((EditText) popup.findViewById(R.id.input_search)).setText(text);
        popup.findViewById(R.id.btn_search_query).performClick();
        ListView list = popup.findViewById(R.id.search_result_list);
        // The adapter left by an earlier search is ignored, so only answers to this search are
        // counted.
        Object old = list.getAdapter();
        // Compares adapters by identity, so two answers whose adapters are equal still count
        // twice.
        Set<Object> shown = Collections.newSetFromMap(new IdentityHashMap<>());
        ShadowPausedLooper looper = looper();
        long end = System.currentTimeMillis() + 10000;
        // poll waits up to a second for a posted message and runOneTask runs one; the loop stops
        // at ten adapters or after ten seconds, so fewer layers answering gives a smaller count.
        while (shown.size() < 10 && System.currentTimeMillis() < end) {
            looper.poll(1000);
            looper.runOneTask();
            if (list.getAdapter() != null && list.getAdapter() != old) {
                shown.add(list.getAdapter());
            }
        }
        return shown.size();
    }

    private static Set<Object> names(ListView list) {
        Set<Object> names = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is a map of field names to values, and BZDM holds the shown name.
            names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("BZDM"));
        }
        assertEquals(list.getAdapter().getCount(), names.size());
        return names;
    }

    private static int row(ListView list, String name) {
        // The loop has no end bound; a name that isn't listed runs past the last row and getItem
        // fails there.
        for (int i = 0; ; i++) {
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("BZDM"))) {
                return i;
            }
        }
    }

    /**
     * Checks that the panel is visible and shows the given BZDM and DMHY values.
     */
    private void assertDetail(String bzdm, String dmhy) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.district_data_body).getVisibility());
        assertEquals(bzdm, ((TextView) activity.findViewById(R.id.district_bzdm)).getText().toString());
        assertEquals(dmhy, ((TextView) activity.findViewById(R.id.district_dmhy)).getText().toString());
    }
}

/*
 * Runs the main map screen: it builds an ArcGIS map on a tiled basemap, adds feature layers from a
 * fixed list of service URLs, and sends every button tap through a single onClick switch. A tap on
 * the map either adds a measuring vertex or identifies a feature, depending on measureMode and
 * areaMode, which onConfirm sets and MapTouchListener reads. The measuring methods and
 * clearOverlays share pointList and the measure and label overlay lists. The search popup turns
 * the typed text into a where clause for dataManager, and refreshResultList later shows the
 * results. Location, voice input and the image viewer each check a runtime permission first, and
 * onRequestPermissionsResult resumes them.
 */
package org.bralaren.dmpc.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.sunflower.FlowerCollector;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bralaren.dmpc.R;
import org.bralaren.dmpc.model.ServiceListResult;
import org.bralaren.dmpc.model.MapConfig;
import org.bralaren.dmpc.service.MapDataRepository;
import org.bralaren.dmpc.service.TipDialogUtils;
import org.bralaren.dmpc.view.adpter.DistrictListAdapter;
import org.bralaren.dmpc.view.adpter.ImageAdpter;
import org.bralaren.dmpc.view.customview.CircleImageView;
import org.bralaren.dmpc.view.customview.TriangleView;
import org.bralaren.dmpc.view.fragment.RightSlipFragment;

/**
 * Serves as the click listener for the screen's buttons and as the callback for the slip menu and
 * the image adapter, so events from all of them arrive in the methods below.
 */
@com.melvarix.threadpool.UseThreadPool(threadPool = com.melvarix.threadpool.ThreadPoolManager.class)
public class MainActivity extends AppCompatActivity implements DataCallback, View.OnClickListener, RightSlipFragment.OnSlipSelectListener, ImageAdpter.OnImageClickListener {

    /**
     * Each request code is distinct so that onRequestPermissionsResult can tell which request
     * produced the answer and resume that action.
     */
    private static final int ACCESS_LOCATION = 2;
    private static final int RECORD_AUDIO = 3;
    private static final int READ_EXTERNAL_STORAGE = 4;

    /**
     * Filled in onWindowFocusChanged, and only when the window gains focus, so both stay 0 until
     * the first time that happens.
     */
    private int screenWidth;
    private int screenHeight;

    MapView mapView;
    private ArcGISMap map;
    private Basemap basemap;
    MapTouchListener touchListener;
    LocationDisplay locationDisplay;
    MapDataRepository dataManager;
    ServiceListResult menuData;

    private TextView recordVoiceIcon;
    private ListView resultList;
    private TextView iconView;
    private TextView versionView;
    private LinearLayout searchButton;
    private CircleImageView avatarView;
    EditText searchInput;

    private QMUIFloatLayout locationButton;
    private LinearLayout placeStoryButton;
    QMUIFloatLayout menuButton;

    private TextView closeButton;
    private TextView recordVoiceButton;

    private ImageView logoView;
    ImageView zoomOutButton;
    ImageView zoomInButton;
    private ImageView resetButton;

    private RelativeLayout rootLayout;
    private LinearLayout searchBar;
    LinearLayout infoLayout;

    ProgressBar loadingBar;
    private TipDialogUtils utils;

    private DistrictListAdapter resultAdapter;

    private boolean areaMode = false;
    private boolean measureMode = false;

    private List<String> searchTypes = new ArrayList<>();

    GraphicsOverlay highlightOverlay;
    List<GraphicsOverlay> overlays = new ArrayList<GraphicsOverlay>();
    /**
     * Holds query graphics; the reset button detaches it from the map and empties it, so it starts
     * empty the next time it is added.
     */
    GraphicsOverlay queryOverlay = new GraphicsOverlay();

    /**
     * Set back to 0 by showDetail each time a new feature's details are shown.
     */
    private int selectedIndex = 0;
    private List<Runnable> pendingTasks = new ArrayList<>();

    private Typeface iconFontTypeface;
    private Typeface iconTypeface;

    /**
     * Holds the measuring vertices in Web Mercator, in tap order. measureDistance reads the last
     * two, measureArea reads all of them, and clearOverlays empties the list.
     */
    private List<Point> pointList = new ArrayList<>();
    List<GraphicsOverlay> routeOverlays = new ArrayList<>();
    /**
     * Tracked here so that clearOverlays and measureArea can detach them from the map view later;
     * an overlay added to the map but not listed here would stay on screen.
     */
    private List<GraphicsOverlay> measureOverlays = new ArrayList<>();
    private List<GraphicsOverlay> labelOverlays = new ArrayList<>();

    List<String> serviceUrls;
    List<FeatureLayer> featureLayers = new ArrayList<>();

    private String bzdmCode;
    private List<String> pendingItems;
    private List<Map<String, Object>> imageData;
    List<Map<String, Object>> searchResults = new ArrayList<>();
    Map<String, Object> currentFeature;
    Geometry currentGeometry;
    List<Geometry> geometries = new ArrayList<Geometry>();
    /**
     * Counts back-key presses: the first shows a tip, and any later press ends the app in
     * onKeyDown.
     */
    private int backPressCount = 0;

    private PopupWindow userPopup;
    PopupWindow searchPopup;
    private TextView popupCloseView;
    private View popupRowOne;
    private View popupRowTwo;

    static {
        // Loads the native library that implements getLicense; initMap calls getLicense, so this
        // must succeed before the map is set up, or the call fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Handed to MapDataRepository in bindViews; the messages it receives are processed by
     * MessageCallback, which holds a reference to this activity.
     */
    private Handler mHandler = new Handler(new MessageCallback(this));

    // Keep text size independent of the system font scale.
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // For example, a system fontScale of 1.3 is forced back to 1 and the resources are
        // updated, so sp sizes render as in the layouts.
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Must run before the version text is set in showUserPopupWindow, because it is the code that
     * assigns versionView from the inflated popup view.
     */
    public void initUserPopupWindow(View view) {
        popupCloseView = view.findViewById(R.id.icon_close);
        popupCloseView.setTypeface(iconTypeface);
        popupRowOne = view.findViewById(R.id.ll_row_one);
        popupRowTwo = view.findViewById(R.id.ll_row_two);
        versionView = view.findViewById(R.id.tv_version);
        popupCloseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are registered with this listener in bindViews, initSearchPopup and
        // initUserPopupWindow; an id that is not listed here falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_reset: {
                // The query overlay is removed only if it is attached, and its graphics are
                // cleared so stale results do not reappear when it is reused.
                if (mapView.getGraphicsOverlays().contains(queryOverlay)) {
                    mapView.getGraphicsOverlays().remove(queryOverlay);
                    queryOverlay.getGraphics().clear();
                }
                // Uses the same extent and scale index as initMap, so reset goes back to the
                // starting view. WKID 4490 is a geographic system, so the coordinates are
                // longitude and latitude in degrees.
                Envelope extent = new Envelope(113.39091069824356, 22.515851273866833, 113.40038095304676, 22.5192658004102, SpatialReference.create(4490));
                Point point = extent.getCenter();
                // SCALES[10] is also the map's min scale set in initMap, so the reset view sits at
                // the farthest-out zoom limit.
                mapView.setViewpoint(new Viewpoint(point, MapConfig.SCALES[10]));
                break;
            }
            case R.id.btn_zoom_in: {
                // The double comparison is exact, so this branch runs only when the view sits
                // exactly on the limit. Otherwise the scale value is halved, e.g. 10000 becomes
                // 5000.
                if (mapView.getMapScale() == mapView.getMap().getMaxScale()) {
                    // At the max scale, zoom-out is shown as enabled and zoom-in as disabled, and
                    // the scale is left unchanged.
                    zoomOutButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom_out_enable));
                    zoomOutButton.setFocusable(true);
                    zoomInButton.setFocusable(false);
                    zoomInButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom_in_disable));
                } else {
                    zoomOutButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom_out_enable));
                    zoomOutButton.setFocusable(true);
                    zoomInButton.setFocusable(true);
                    zoomInButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom_in_enable));
                    double scale = mapView.getMapScale() * 0.5;
                    mapView.setViewpointScaleAsync(scale);
                }
                break;
            }
            case R.id.btn_zoom_out: {
                if (mapView.getMapScale() == mapView.getMap().getMinScale()) {
                    zoomInButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom_in_enable));
                    zoomInButton.setFocusable(true);
                    zoomOutButton.setFocusable(false);
                    zoomOutButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom_out_disable));
                } else {
                    zoomInButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom_in_enable));
                    zoomInButton.setFocusable(true);
                    zoomOutButton.setFocusable(true);
                    zoomOutButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom_out_enable));
                    // Doubles the scale value, e.g. 5000 becomes 10000. The comparison above is
                    // exact, as in the zoom-in case.
                    double scale = mapView.getMapScale() * 2;
                    mapView.setViewpointScaleAsync(scale);
                }
                break;
            }
            case R.id.btn_clear: {
                // Measuring graphics and measure mode are cleared before the menu opens, so a new
                // measurement chosen there starts with an empty pointList.
                clearOverlays();
                measureMode = false;
                // The fragment gets its listener and data through static fields, so they must be
                // set before the instance is created and shown.
                RightSlipFragment.setListener(this);
                RightSlipFragment.helper = menuData;
                RightSlipFragment dialogFragment = new RightSlipFragment();
                dialogFragment.show(getSupportFragmentManager(), "cehua");
                break;
            }
            case R.id.btn_location:
                requestLocationPermission();
                break;
            case R.id.btn_record_voice:
                requestRecordPermission();
                break;
            case R.id.btn_search:
                showSearchPopup("");
                break;
            case R.id.btn_place_story:
                Intent displayIntent = new Intent(this, PlaceStoryActivity.class);
                startActivity(displayIntent);
                break;
            case R.id.btn_search_query: {
                // The bar is hidden again at once for empty input; otherwise it stays visible
                // until refreshResultList hides it.
                loadingBar.setVisibility(View.VISIBLE);
                String input = searchInput.getText().toString();
                if (input == null || input.equals("")) {
                    loadingBar.setVisibility(View.GONE);
                    return;
                }
                String literal = escapeSqlLiteral(input);
                // The escaped text is inserted twice between three string resources. For example,
                // the input O'Neil goes in as O''Neil in both places.
                String query = getString(R.string.query_before) + literal + getString(R.string.query_mid) + literal + getString(R.string.query_after);
                // serviceUrls is null until loadServiceLayers runs at the end of initMap.
                if (serviceUrls != null) {
                    dataManager.loadFeatureTables(searchResults, geometries, serviceUrls, query);
                }
                break;
            }
            case R.id.icon_close:
                if (userPopup !=null && userPopup.isShowing()) {
                    userPopup.dismiss();
                }
                break;
            case R.id.iv_avatar: {
                showUserPopupWindow(v);
                // While the user popup is open, map touches go to a different listener in place of
                // touchListener.
                mapView.setOnTouchListener(new PopupMapTouchListener(this, this, mapView));
                break;
            }
            case R.id.icon_search_close: {
                searchPopup.dismiss();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. bindViews creates dataManager and binds recordVoiceButton and mapView;
        // initTypefaces then sets a typeface on recordVoiceButton; initMap then uses mapView and
        // dataManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        bindViews();
        initTypefaces();
        initMap();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than Back are passed straight to the superclass and do not touch the counter.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount++;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        if (backPressCount == 1) {
            // On the first press a tip is shown and closed after 2000 ms, and the return value is
            // false.
            QMUITipDialog qmuiTipDialog = utils.showQMUITipDialog(this, QMUITipDialog.Builder.ICON_TYPE_INFO, "再按一次退出!");
            utils.dismissQMUItipDialog(qmuiTipDialog, mapView, 2000L);
            return false;
        } else {
            // On the second and any later press the activity finishes and the process is ended.
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the map view here and resuming it in onResume keeps its rendering in step with
        // the activity lifecycle.
        mapView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial calls the request method again, which shows the prompt again, unless the
        // user may not be asked again or the prompt was cancelled (empty arrays): then asking
        // would be answered at once by another denial. Only grantResults[0] is examined.
        if (requestCode == ACCESS_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationDisplay();
            } else if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                requestLocationPermission();
            }
        } else if (requestCode == RECORD_AUDIO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceRecognition();
            } else if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                requestRecordPermission();
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses bzdmCode and imageData as showDetail last set them, with the position
                // passed as the string "0".
                startActivity(new Intent(this, ImageActivity.class).putExtra("postion", "0").putExtra("bzdm", bzdmCode).putExtra("data", (Serializable) imageData));
            } else if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                requestStoragePermission();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured here instead of in onCreate, since by the time the window has focus the
            // display metrics match the laid-out window.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    public void showUserPopupWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_user_popup, null);
        // Stays "1.0.0" if the package lookup throws.
        String versionName = "1.0.0";
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TriangleView triangleView = view.findViewById(R.id.view_user_triangle);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The triangle's left margin is the anchor view's on-screen x minus the popup's left
        // padding, so the arrow lines up under the tapped avatar. For example, x = 40 and padding
        // = 16 give a margin of 24.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int padding = view.getPaddingLeft();
        layoutParams.setMargins(location[0] - padding, 0, 0, 0);
        triangleView.setLayoutParams(layoutParams);
        // Full width with wrapped height, dropped down below the search bar and not below the
        // avatar; the dismiss listener runs when the popup closes.
        userPopup = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initUserPopupWindow(view);
        versionView.setText(versionName);
        userPopup.setFocusable(true);
        userPopup.setOnDismissListener(new PopupDismissListener(this));
        userPopup.setContentView(view);
        userPopup.showAsDropDown(searchBar);
        userPopup.update();
    }

    private void startLocationDisplay() {
        // Display starts asynchronously; location updates then reach LocationChangeHandler.
        locationDisplay = mapView.getLocationDisplay();
        locationDisplay.startAsync();
        locationDisplay.addLocationChangedListener(new LocationChangeHandler(this));
    }


    private void requestLocationPermission() {
        String[] reqPermission = {Manifest.permission.ACCESS_FINE_LOCATION};
        // If the permission is already granted, location starts at once; otherwise the answer
        // arrives in onRequestPermissionsResult under ACCESS_LOCATION.
        if (ContextCompat.checkSelfPermission(this, reqPermission[0]) == PackageManager.PERMISSION_GRANTED) {
            startLocationDisplay();
        } else {
            ActivityCompat.requestPermissions(this, reqPermission, ACCESS_LOCATION);
        }
    }

    private void requestRecordPermission() {
        String[] reqPermission = {Manifest.permission.RECORD_AUDIO};
        if (ContextCompat.checkSelfPermission(this, reqPermission[0]) == PackageManager.PERMISSION_GRANTED) {
            startVoiceRecognition();
        } else {
            ActivityCompat.requestPermissions(this, reqPermission, RECORD_AUDIO);
        }
    }

    final void requestStoragePermission() {
        // Both storage permissions are requested, but only the read permission is checked before
        // the image viewer opens.
        String[] reqPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(this, reqPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, ImageActivity.class).putExtra("postion", "0").putExtra("bzdm", bzdmCode).putExtra("data", (Serializable) imageData));
        } else {
            ActivityCompat.requestPermissions(this, reqPermissions, READ_EXTERNAL_STORAGE);
        }
    }

    public void initTypefaces() {
        // Both fonts are read from the assets folder; iconTypeface is later applied to the popup
        // icons and to the voice button.
        iconTypeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        iconFontTypeface = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        recordVoiceButton.setTypeface(iconTypeface);
    }

    /**
     * Detaches every tracked route, measure and label overlay from the map view, then empties the
     * lists and pointList. Each block is skipped when its list is empty.
     */
    public void clearOverlays() {
        if (pointList != null && pointList.size() > 0) {
            pointList.clear();
        }
        if (routeOverlays != null && routeOverlays.size() > 0) {
            for (GraphicsOverlay routeOverlay : routeOverlays
                    ) {
                mapView.getGraphicsOverlays().remove(routeOverlay);
            }
            routeOverlays.clear();
        }
        if (measureOverlays != null && measureOverlays.size() > 0) {
            for (GraphicsOverlay measureOverlay : measureOverlays
                    ) {
                mapView.getGraphicsOverlays().remove(measureOverlay);
            }
            measureOverlays.clear();
        }
        if (labelOverlays != null && labelOverlays.size() > 0) {
            for (GraphicsOverlay labelOverlay : labelOverlays
                    ) {
                mapView.getGraphicsOverlays().remove(labelOverlay);
            }
            labelOverlays.clear();
        }
    }

    public void startVoiceRecognition() {
        // A new recognizer and dialog are built on each call; each gets its own init listener, and
        // results go to SpeechResultListener.
        SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(this, new SpeechInitListener(this));
        RecognizerDialog mIatDialog = new RecognizerDialog(this, new SpeechInitCallback(this));
        FlowerCollector.onEvent(this, "iat_recognize");
        // Setting PARAMS to null clears earlier parameters before the ones below are applied.
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // Uses cloud recognition with JSON results for Mandarin Chinese; the two VAD values set
        // the silence limits before and after speech.
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        mIat.setParameter(SpeechConstant.VAD_BOS, "20000");
        mIat.setParameter(SpeechConstant.VAD_EOS, "100");
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The recorded audio is saved as a wav file under the external storage root, which is why
        // storage must be writable when this runs.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        mIatDialog.setListener(new SpeechResultListener(this));
        mIatDialog.show();
    }

    public void initMap() {
        // The license comes from the native library and is applied before any map object is
        // created.
        ArcGISRuntimeEnvironment.setLicense(getLicense());
        mapView.setAttributionTextVisible(false);
        touchListener = new MapTouchListener(this, mapView);
        mapView.setOnTouchListener(touchListener);
        // Starts on the vector basemap type; switchBasemap replaces it later with option 0 or 1.
        WebTiledLayer baseMap = MapConfig.CreateTianDiTuTiledLayer(MapConfig.BasemapType.TIANDITU_VECTOR_2000);
        basemap = new Basemap(baseMap);
        map = new ArcGISMap();
        map.setBasemap(basemap);
        mapView.setMap(map);
        Envelope extent = new Envelope(113.39091069824356, 22.515851273866833, 113.40038095304676, 22.5192658004102, SpatialReference.create(4490));
        Point point = extent.getCenter();
        mapView.setViewpoint(new Viewpoint(point, MapConfig.SCALES[10]));
        // SCALES[18] is the closest zoom-in limit and SCALES[10] the farthest zoom-out limit; the
        // zoom buttons compare the current scale against these exact values.
        map.setMaxScale(MapConfig.SCALES[18]);
        map.setMinScale(MapConfig.SCALES[10]);
        // Runs last so that mapView already holds the map when the feature layers are added.
        loadServiceLayers();
    }

    public void bindViews() {
        utils = TipDialogUtils.getUtils();
        // Built with mHandler before any view lookup; loadServiceLayers and the search query both
        // depend on it.
        dataManager = new MapDataRepository(this, mHandler);
        mapView = findViewById(R.id.map_view);
        rootLayout = findViewById(R.id.rl_root_layout);
        // The search bar is the view with id btn_search, so tapping it opens the search popup with
        // empty text.
        searchBar = findViewById(R.id.btn_search);
        menuButton = findViewById(R.id.btn_clear);
        logoView = findViewById(R.id.logo);
        recordVoiceButton = findViewById(R.id.btn_record_voice);
        recordVoiceButton.setOnClickListener(this);
        locationButton = findViewById(R.id.btn_location);
        recordVoiceIcon = findViewById(R.id.icon_record_voice);
        placeStoryButton = findViewById(R.id.btn_place_story);
        placeStoryButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        avatarView = findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        infoLayout = findViewById(R.id.district_data_body);
        zoomInButton = findViewById(R.id.btn_zoom_in);
        zoomOutButton = findViewById(R.id.btn_zoom_out);
        resetButton = findViewById(R.id.btn_reset);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    public void loadServiceLayers() {
        // Ten layer URLs on one server; the same list, in this order, is passed to
        // addFeatureLayers here and to loadFeatureTables when a search runs.
        serviceUrls = new ArrayList<String>();
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/1");
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/2");
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/4");
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/6");
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/7");
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/9");
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/11");
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/12");
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/14");
        serviceUrls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/15");
        dataManager.addFeatureLayers(mapView, serviceUrls, featureLayers);
    }

    /**
     * Each tap adds a vertex, and its marker is added asynchronously once the symbol loads. From
     * the second tap on, only the segment between the last two vertices is drawn and labelled. For
     * example, three taps give two segments with two separate labels, not a running total.
     */
    public void measureDistance(MotionEvent motionEvent) {
        android.graphics.Point screenPoint = new android.graphics.Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()));
        Point mapPoint = mapView.screenToLocation(screenPoint);
        // Points are kept in Web Mercator (3857); lengths are measured on the ellipsoid, since
        // the plane's units stretch with latitude. The marker is still placed at the unprojected
        // map point.
        Point point = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(3857));
        pointList.add(point);
        GraphicsOverlay markerOverlay = new GraphicsOverlay();
        PictureMarkerSymbol markerSymbol = new PictureMarkerSymbol((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.icon_marker_measure));
        markerSymbol.loadAsync();
        markerSymbol.addDoneLoadingListener(new AddGraphicTask(this, mapPoint, markerSymbol,markerOverlay));
        if (pointList.size() >= 2) {
            PolylineBuilder polylineBuilder = new PolylineBuilder(SpatialReference.create(3857));
            polylineBuilder.addPoint(pointList.get(pointList.size() - 2));
            polylineBuilder.addPoint(pointList.get(pointList.size() - 1));
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, ContextCompat.getColor(this, R.color.colorPrimary), 1);
            Graphic graphic = new Graphic(polylineBuilder.toGeometry());
            GraphicsOverlay lineOverlay = new GraphicsOverlay();
            lineOverlay.getGraphics().add(graphic);
            lineOverlay.setRenderer(new SimpleRenderer(lineSymbol));
            measureOverlays.add(lineOverlay);
            mapView.getGraphicsOverlays().add(lineOverlay);
            GraphicsOverlay labelOverlay = new GraphicsOverlay();
            TextSymbol textSymbol = new TextSymbol();
            textSymbol.setHaloColor(ContextCompat.getColor(this, R.color.backgroundColor));
            // Measured in meters along the geodesic between the two endpoints.
            double length = GeometryEngine.lengthGeodetic(polylineBuilder.toGeometry(), new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC);
            // Allows at most two decimals with locale grouping; for example, 1234.567 formats as
            // 1,234.57 in an English locale, followed by the meter label.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            textSymbol.setText(numberFormat.format(length) + "米");
            textSymbol.setOffsetY(20);
            textSymbol.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
            textSymbol.setSize(20);
            // The label sits at the newest vertex, 20 units above it.
            Graphic graphicLabel = new Graphic(pointList.get(pointList.size() - 1), textSymbol);
            labelOverlay.getGraphics().add(graphicLabel);
            labelOverlays.add(labelOverlay);
            mapView.getGraphicsOverlays().add(labelOverlay);
        }
    }

    /**
     * Supplies the runtime license string used in initMap.
     */
    public native String getLicense();

    @Override
    public void onConfirm(boolean isAreaMode) {
        measureMode = true;
        areaMode = isAreaMode;

    }

    @Override
    public void onSelectOption(int option) {
        // Option 0 selects the imagery basemap and 1 the vector basemap; any other value leaves
        // the map unchanged.
        switchBasemap(option);
    }

    @Override
    public void onGeometrySelected(Geometry selected) {
        Geometry geometry;
        // A null selection is ignored.
        if (selected == null) {
            return;
        }
        // The geometry is projected into the map view's spatial reference before the view moves to
        // it.
        geometry = GeometryEngine.project(selected, mapView.getSpatialReference());
        mapView.setViewpointGeometryAsync(geometry);
        mapView.setViewpointScaleAsync(mapView.getMapScale());

    }

    @Override
    public void onImageClick(String url, int position, List<String> fileData) {
        // The position is passed as a string under the "postion" key, along with the file list.
        startActivity(new Intent(this,ImageActivity.class).putExtra("postion",""+position).putExtra("list",(Serializable)fileData));
    }

    class MapTouchListener extends DefaultMapViewOnTouchListener {
        final MainActivity activity = MainActivity.this;

        public MapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        // In measure mode a tap adds a vertex; otherwise it identifies the tapped feature.
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (measureMode) {
                if (areaMode) {
                    measureArea(motionEvent);
                } else {
                    measureDistance(motionEvent);
                }
            } else {
                android.graphics.Point screenPoint = new android.graphics.Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()));
                // Identifies at most one result per layer within a tolerance of 10 around the tap,
                // without limiting the results to popups; the result is handled by
                // IdentifyResultTask.
                ListenableFuture<List<IdentifyLayerResult>> future = mapView.identifyLayersAsync(screenPoint, 10, false, 1);
                future.addDoneListener(new IdentifyResultTask(this, future));
            }
            // The tap is still passed to the default listener in every case, so its standard
            // gesture handling keeps working.
            return super.onSingleTapUp(motionEvent);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return super.onTouch(v, event);
        }
    }

    public void showSearchPopup(String data) {
        // initSearchPopup must run before the popup is shown, because it points searchInput,
        // loadingBar and resultList at this popup's views; the search button and refreshResultList
        // then use them.
        View view = LayoutInflater.from(this).inflate(R.layout.view_search_popup, null);
        initSearchPopup(view, data);
        searchPopup = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        searchPopup.setContentView(view);
        searchPopup.setFocusable(true);
        // Shown full screen at the top of rootLayout; focusable, so the input can receive the
        // keyboard.
        searchPopup.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
        searchPopup.update();
    }

    public void initSearchPopup(View view, String data) {
        closeButton = view.findViewById(R.id.icon_search_close);
        iconView = view.findViewById(R.id.icon_search);
        searchButton = view.findViewById(R.id.btn_search_query);
        resultList = view.findViewById(R.id.search_result_list);
        searchInput = view.findViewById(R.id.input_search);
        // Prefills the input with the text passed to showSearchPopup; the search button passes an
        // empty string.
        searchInput.setText(data);
        closeButton.setTypeface(iconTypeface);
        iconView.setTypeface(iconTypeface);
        loadingBar = view.findViewById(R.id.progress_bar);
        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        resultList.setOnItemClickListener(new MapItemClickListener(this));
    }

    /**
     * Fills the detail panel for one feature map. pendingItems and selectedIndex are reset, the
     * panel is made visible, and close clears the map graphics through ClearOverlaysClickListener.
     */
    public void showDetail(Map<String, Object> feat) {
        pendingItems = null;
        TextView header = findViewById(R.id.district_detail_title);
        selectedIndex = 0;
        infoLayout.setVisibility(View.VISIBLE);
        TextView closeBtn = findViewById(R.id.detail_close);
        TextView bzdm = findViewById(R.id.district_bzdm);
        TextView dmhy = findViewById(R.id.district_dmhy);
        TextView moreButton = findViewById(R.id.action_more);
        closeBtn.setTypeface(iconTypeface);
        closeBtn.setOnClickListener(new ClearOverlaysClickListener(this));
        // BZDM is cast to String and used as both the title and the code field; it is also sent to
        // the image viewer.
        bzdmCode = (String) feat.get("BZDM");
        Object dmhyZd = feat.get("DMHY");
        // When DMHY is null or an empty string, the field shows a fixed placeholder instead.
        if (dmhyZd != null && !dmhyZd.equals("")) {
            dmhy.setText("" + dmhyZd);
        } else {
            dmhy.setText("无");
        }
        // Stored for requestStoragePermission, which passes it to ImageActivity.
        imageData = dataManager.buildLabelItems(feat);
        header.setText(bzdmCode);
        bzdm.setText(bzdmCode);
        moreButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Each case builds a new tiled basemap of the chosen type, sets it on the map, and sets the
     * map on the view again.
     */
    public void switchBasemap(int basemapType) {
        switch (basemapType) {
            case 0: {
                map.getOperationalLayers().remove(basemap);
                WebTiledLayer baseMap = MapConfig.CreateTianDiTuTiledLayer(MapConfig.BasemapType.TIANDITU_IMAGE_2000);
                basemap = new Basemap(baseMap);
                map.setBasemap(basemap);
                mapView.setMap(map);
                break;
            }
            case 1: {
                map.getOperationalLayers().remove(basemap);
                WebTiledLayer baseMap = MapConfig.CreateTianDiTuTiledLayer(MapConfig.BasemapType.TIANDITU_VECTOR_2000);
                basemap = new Basemap(baseMap);
                map.setBasemap(basemap);
                mapView.setMap(map);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each tap adds a vertex; the earlier polygon and label overlays are removed, so only one
     * polygon over all vertices so far is shown. Nothing is drawn until the third tap. Four taps,
     * for example, give one polygon with four vertices in tap order. Marker overlays are not in
     * these lists, so markers stay.
     */
    public void measureArea(MotionEvent motionEvent) {
        android.graphics.Point screenPoint = new android.graphics.Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()));
        Point mapPoint = mapView.screenToLocation(screenPoint);
        Point point = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(3857));
        pointList.add(point);
        if (measureOverlays != null && measureOverlays.size() > 0) {
            for (GraphicsOverlay measureOverlay : measureOverlays
                    ) {
                mapView.getGraphicsOverlays().remove(measureOverlay);
            }
            measureOverlays.clear();
        }
        if (labelOverlays != null && labelOverlays.size() > 0) {
            for (GraphicsOverlay labelOverlay : labelOverlays
                    ) {
                mapView.getGraphicsOverlays().remove(labelOverlay);
            }
            labelOverlays.clear();
        }
        GraphicsOverlay markerOverlay = new GraphicsOverlay();
        PictureMarkerSymbol markerSymbol = new PictureMarkerSymbol((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.icon_marker_measure));
        markerSymbol.loadAsync();
        markerSymbol.addDoneLoadingListener(new AddGraphicOverlayTask(this, mapPoint, markerSymbol,markerOverlay));
        // A polygon needs at least three vertices to enclose an area.
        if (pointList.size() >= 3) {
            PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(3857));
            for(Point vertex:pointList){
                polygonBuilder.addPoint(vertex);
            }
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, ContextCompat.getColor(this, R.color.colorPrimary), 1);
            Graphic graphic = new Graphic(polygonBuilder.toGeometry());
            GraphicsOverlay lineOverlay = new GraphicsOverlay();
            lineOverlay.getGraphics().add(graphic);
            lineOverlay.setRenderer(new SimpleRenderer(lineSymbol));
            measureOverlays.add(lineOverlay);
            mapView.getGraphicsOverlays().add(lineOverlay);
            GraphicsOverlay labelOverlay = new GraphicsOverlay();
            TextSymbol textSymbol = new TextSymbol();
            textSymbol.setHaloColor(ContextCompat.getColor(this, R.color.backgroundColor));
            // The area is measured on the ellipsoid in square meters, with geodesic edges between
            // the Web Mercator vertices.
            double area = GeometryEngine.areaGeodetic(polygonBuilder.toGeometry(), new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.GEODESIC);
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            // Formatted to at most two decimals and followed by the square-meter label; the label
            // is placed at the newest vertex.
            textSymbol.setText(numberFormat.format(area) + "平方米");
            textSymbol.setOffsetY(20);
            textSymbol.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
            textSymbol.setSize(20);
            Graphic graphicLabel = new Graphic(pointList.get(pointList.size() - 1), textSymbol);
            labelOverlay.getGraphics().add(graphicLabel);
            labelOverlays.add(labelOverlay);
            mapView.getGraphicsOverlays().add(labelOverlay);
        }
    }

    public void showMessageDialog(String dialogTitle, String dialogContent) {
        // The dialog cannot be cancelled and has a single confirm action handled by
        // DialogActionListener.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogContent);
        builder.addAction("确定", new DialogActionListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    // Doubles single quotes so the text stays inside its string literal in the where clause.
    private static String escapeSqlLiteral(String value) {
        // For example, it's becomes it''s.
        return value.replace("'", "''");
    }

    public void refreshResultList() {
        // A new adapter is built over searchResults and searchTypes on each call. resultList must
        // already be bound by initSearchPopup, and the loading bar shown by the search query is
        // hidden here.
        resultAdapter = new DistrictListAdapter(searchResults, this, searchTypes);
        resultList.setAdapter(resultAdapter);
        loadingBar.setVisibility(View.GONE);
    }

}

/*
 * onCreateView sets up a titleless full-screen window, wires the views, and then fills the list
 * from the static districts cache, or reads and parses gdxzq.xml from assets when that cache is
 * null or empty. onStart then sizes the window to wrap its width, fill the height and sit at the
 * right edge. districts and listener are static, so they are shared with DistrictAdapter and
 * GeometryClickListener and with every instance, and they outlive dismissal. The asset is parsed
 * again only while the cache is empty. Callbacks fire only after setListener has stored a non-null
 * listener.
 */
package org.bralaren.dmpc.view.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bralaren.dmpc.R;
import org.bralaren.dmpc.model.ServiceListResult;
import org.bralaren.dmpc.service.AssetParser;
import org.bralaren.dmpc.service.AppContextHolder;

/**
 * Full-height dialog on the right edge that lists districts. Every option, confirm or district
 * click goes to the static listener, and then the dialog is dismissed; the back button only
 * dismisses it.
 */
public class RightSlipFragment extends DialogFragment implements View.OnClickListener, FragmentMarker {
    private AppContextHolder loader;
    private ImageView option1Icon, option0Icon;
    private TextView closeIcon, backButton, negativeButton, positiveButton, subtitleView,headerView;
    private ListView districtList;
    private boolean loaded = false;
    private Typeface iconFont;
    /**
     * Static and set only through setListener; while it is null, clicks just dismiss.
     */
    static OnSlipSelectListener listener;
    public static ServiceListResult helper;
    private ProgressBar progressBar;
    /**
     * Each map is one district; the adapter reads "NAME" and the click listener reads "GEMOTRY".
     * loadDistricts replaces the whole list rather than adding to it.
     */
    static List<Map<String, String>> districts = new ArrayList<>();


    /**
     * onSelectOption receives 1 or 0 from the two option icons, and onConfirm receives true for
     * accept and false for not_accept.
     */
    public interface OnSlipSelectListener {
        void onSelectOption(int option);

        void onGeometrySelected(Geometry geometry);

        void onConfirm(boolean accept);
    }

    /**
     * 初始化
     */
    public void initViews(View view) {
        // Needs the fragment attached, since it uses getContext and getActivity. It must run
        // before populateList, which uses the districtList found here.
        loader = new AppContextHolder(getContext());
        headerView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);
        negativeButton = view.findViewById(R.id.not_accept);
        positiveButton = view.findViewById(R.id.accept);
        closeIcon = view.findViewById(R.id.close);
        backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        districtList = view.findViewById(R.id.district_lists);
        option1Icon = view.findViewById(R.id.option_1_icon);
        option0Icon = view.findViewById(R.id.option_0_icon);
        option1Icon.setOnClickListener(this);
        option0Icon.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progress_circular);
        // The font is loaded from assets on each call, so the header, subtitle and close text can
        // draw icon glyphs.
        iconFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        headerView.setTypeface(iconFont);
        subtitleView.setTypeface(iconFont);
        closeIcon.setTypeface(iconFont);
    }

    /**
     * 读取assets下的行政区文件
     */
    public void loadDistricts(String assetName) {
        try {
            InputStream inputStream = getActivity().getAssets().open(assetName);
            String json = AssetParser.getInstance().readStream(inputStream);
            // The text is parsed with "DISTRICT" as both tag arguments, and the result becomes the
            // shared cache for later dialogs.
            districts = AssetParser.getInstance().parseXml(json, "DISTRICT", "DISTRICT");
            populateList();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void populateList() {
        // A fresh adapter is built so the view reads the current static list.
        DistrictAdapter adapter = new DistrictAdapter(this);
        districtList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // A dialog restored without its listener only closes.
        switch (v.getId()) {
            case R.id.option_1_icon:
                if (listener != null) {
                    listener.onSelectOption(1);
                }
                // Dismissal happens whether or not a listener took the callback.
                this.dismiss();
                break;
            case R.id.option_0_icon:
                if (listener != null) {
                    listener.onSelectOption(0);
                }
                this.dismiss();
                break;
            case R.id.accept:
                if (listener != null) {
                    listener.onConfirm(true);
                }
                this.dismiss();
                break;
            case R.id.not_accept:
                if (listener != null) {
                    listener.onConfirm(false);
                }
                this.dismiss();
                break;
            case R.id.back_button:
                this.dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why
        // this runs in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = inflater.inflate(R.layout.right_slip_fragment, container, false);
        initViews(view);
        // Checked for null because loadDistricts assigns the parser's result directly.
        if (districts != null && districts.size() > 0) {
            populateList();
        } else {
            loadDistricts("gdxzq.xml");
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog's window is showing, so the width, height and right
        // gravity take effect.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity= Gravity.RIGHT;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Static, so one listener serves every instance, including dialogs created later.
     */
    public static void setListener(OnSlipSelectListener l) {
        listener = l;
    }


}

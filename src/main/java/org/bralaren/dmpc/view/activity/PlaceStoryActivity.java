/*
 * Lists places in a grid and filters them by the text typed in the search box. initViews builds an
 * OssFileRepository on mHandler and asks it for the list at once; the reply is handled by
 * PlaceStoryHandlerCallback through that Handler. Every text change rebuilds the grid adapter from
 * allPlaces, showing either the full list or only the entries whose name contains the text.
 */
package org.bralaren.dmpc.view.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bralaren.dmpc.R;
import org.bralaren.dmpc.service.OssFileRepository;
import org.bralaren.dmpc.view.adpter.VideoListAdapter;

public class PlaceStoryActivity extends AppCompatActivity implements PlaceStoryMarker, View.OnClickListener, TextWatcher {

    private TextView searchButton;
    private EditText searchInput;
    private GridView gridView;
    private VideoListAdapter adapter;
    private TextView clearButton;
    /**
     * Package-visible and paired with mHandler, which carries its replies.
     */
    OssFileRepository presenter;
    /**
     * Empty until the server's list comes, since onTextChanged reads it from the first text change.
     */
    List<Map<String, Object>> allPlaces = new ArrayList<>();
    private Typeface iconTypeface;
    /**
     * Its callback receives this activity, so replies can update allPlaces and the grid.
     */
    private Handler mHandler = new Handler(new PlaceStoryHandlerCallback(this));


    public void loadPlaces() {
        presenter.queueOssListQuery();
    }

    public void initViews() {
        // The repository must exist before loadPlaces at the end of this method queues the list
        // query.
        presenter = new OssFileRepository(this, mHandler);
        //设置icon字体
        iconTypeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        gridView = findViewById(R.id.gv_video_list);
        searchButton = findViewById(R.id.txt_serach);
        clearButton = findViewById(R.id.txt_clear);
        searchInput = findViewById(R.id.et_input);
        searchInput.addTextChangedListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchButton.setTypeface(iconTypeface);
        clearButton.setTypeface(iconTypeface);
        loadPlaces();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onClick(View view) {
        // txt_serach closes the screen, and txt_clear empties the input.
        switch (view.getId()) {
            case R.id.txt_serach:
                PlaceStoryActivity.this.finish();
                break;
            case R.id.txt_clear:
                // onTextChanged then shows every place again.
                searchInput.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        initViews();
    }

    /**
     * 文字变换事件
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && !s.toString().equals("")) {
            List list = new ArrayList<>();
            for (int i = 0; i < allPlaces.size(); i++) {
                if (allPlaces.get(i).get("name").toString().contains(s.toString())) {
                    list.add(allPlaces.get(i));
                }
            }
            //刷新适配器
            adapter = new VideoListAdapter(list, this);
            gridView.setAdapter(adapter);
        } else {
            // Empty or null text shows the full list again.
            adapter = new VideoListAdapter(allPlaces, this);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 重设视图
     */
    public void resetAdapter() {
        adapter = new VideoListAdapter(allPlaces,this);
        gridView.setAdapter(adapter);
    }

}

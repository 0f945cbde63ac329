/*
 * Shows a place's text fields and a swipeable set of its images. initViews reads the start page,
 * the place code and a list of field maps from the Intent, fills four text views, then queues a
 * name query through MapDataRepository, which reports back on mHandler, an ImageHandler.
 * refreshPageInfo builds one zoomable image view per entry of imageUrls, binds them to the
 * ViewPager and queues an ImageDownloadTask. Each page selection queues another task that caches
 * that image under the files directory and then sends a what=0 message with the page position. All
 * background work goes through pendingTasks, an append-only list handed to the thread pool.
 */
package org.bralaren.dmpc.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvarix.threadpool.ThreadPoolManager;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bralaren.dmpc.R;
import org.bralaren.dmpc.service.MapDataRepository;
import org.bralaren.dmpc.view.adpter.ImagesAdpter;

/**
 * 显示图片
 */
public class ImageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,  ImageCallback,View.OnClickListener {

    private TextView backButton;
    private TextView totalCountText;
    TextView currentIndexText;
    private TextView standardNameText;
    private QMUILinkTextView meaningText;
    private QMUILinkTextView originText;
    private QMUILinkTextView overviewText;
    private ViewPager viewPager;
    private MapDataRepository presenter;
    private ImagesAdpter imagesAdapter;
    /**
     * Created one per URL in the same order, so index i pairs with imageUrls.get(i). The list is
     * replaced on every refreshPageInfo call.
     */
    List<SubsamplingScaleImageView> pageViews;
    /**
     * Read by refreshPageInfo and by the page tasks, where null or empty means no pages. Each URL
     * must contain "img/", because the cached file name is the text after it.
     */
    List<String> imageUrls;
    /**
     * Zero-based page to open, parsed from the "postion" extra. txt_index shows it one-based.
     */
    int currentIndex;
    private String placeCode;
    private Typeface iconTypeface;
    /**
     * Only ever appended to. Each caller takes the size before adding, so executeFrom gets the
     * index of the new task: with two tasks already queued, the new one is index 2.
     */
    private List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Given to MapDataRepository and sent what=0 messages, with arg1 set to the page position,
     * once an image file is in place.
     */
    Handler mHandler = new ImageHandler(this);

    @Override
    public Resources getResources() {
        Resources res =super.getResources();
        // Example: with the system font scale at 1.3, fontScale is reset to 1 and the
        // configuration is updated in place, so sp-sized text keeps its designed size. The update
        // is written only when the scale differs from 1.
        if(res!=null && res.getConfiguration().fontScale!=1.0f){
            Configuration configuration = res.getConfiguration();
            configuration.fontScale=1;
            res.updateConfiguration(configuration,res.getDisplayMetrics());
        }
        return res;
    }



    @Override
    public void onClick(View view) {
        // Only txt_back is handled, and it closes the screen.
        switch (view.getId()) {
            case R.id.txt_back:
                ImageActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initViews();
    }

    /**
     * The presenter is created first because loadDescription at the end queues its query through
     * it. The views must be found before the extras are written into them.
     */
    public void initViews() {
        presenter = new MapDataRepository(this, mHandler);
        backButton = findViewById(R.id.txt_back);
        viewPager = findViewById(R.id.vp_main);
        totalCountText = findViewById(R.id.txt_totalpic);
        currentIndexText = findViewById(R.id.txt_index);
        standardNameText = findViewById(R.id.txt_bzdm);
        meaningText = findViewById(R.id.txt_dmhy);
        overviewText = findViewById(R.id.txt_overview);
        originText = findViewById(R.id.txt_dmly);
        //设置icon字体
        iconTypeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        backButton.setTypeface(iconTypeface);
        backButton.setOnClickListener(this);
        Intent intent = getIntent();
        // Integer.parseInt throws NumberFormatException when the extra is missing or not a number,
        // so the caller must pass the position as a decimal string.
        currentIndex = Integer.parseInt(intent.getStringExtra("postion"));
        placeCode = intent.getStringExtra("bzdm");
        // Each element is a map from field name to value. Only four keys are shown and the rest
        // are ignored. When several maps hold the same key, the last one read sets the text.
        List list = (List) getIntent().getSerializableExtra("data");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = (Map<String, String>) list.get(i);
                Set set = map.entrySet();
                for (Iterator it = set.iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (((String) entry.getKey()).equals("标准地名")) {
                        // Concatenating with "" turns the value into text, so a null value is
                        // shown as the word null.
                        standardNameText.setText(entry.getValue() + "");
                    } else if (((String) entry.getKey()).equals("地名含义")) {
                        meaningText.setText(entry.getValue() + "");
                    } else if (((String) entry.getKey()).equals("实体概括")) {
                        overviewText.setText(entry.getValue() + "");
                    } else if (((String) entry.getKey()).equals("地名来历")) {
                        originText.setText(entry.getValue() + "");
                    }
                }
            }
        }
        // The place code, not a display name, becomes the "name" parameter of the query.
        loadDescription(placeCode);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs on the main thread for every page change, including one made by setCurrentItem. The
     * network and file work is moved into a pooled task.
     */
    @Override
    public void onPageSelected(final int position) {
        int taskIndex = pendingTasks.size();
        pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = imageUrls.get(position).split("img/")[1];
                    File localFile = new File(getFilesDir(), fileName);
                    // If the resolved file is not accepted as inside the files directory, the task
                    // ends without a message and the page gets no image.
                    if (!ImageDownloadTask.isInsideDir(getFilesDir(), localFile)) {
                        return;
                    }
                    // A cached file skips the download; the message carries only the position, and
                    // the handler finds the file by the same name.
                    if (localFile.exists()) {
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = position;
                        mHandler.sendMessage(message);
                    } else {
                        URL downLoadUrl = new URL(imageUrls.get(position));
                        HttpURLConnection conn = (HttpURLConnection) downLoadUrl.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setDoOutput(false);
                        conn.setDoInput(true);
                        // Any status other than 200 writes nothing and sends no message.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream inputStream = conn.getInputStream();
                            // Written under another name until whole, so a cut download is not
                            // taken for the cached file.
                            File partFile = new File(getFilesDir(), fileName + ".part");
                            FileOutputStream fileOutputStream = new FileOutputStream(partFile);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            inputStream.close();
                            // The message is sent only after the rename, so the handler sees the
                            // file under its final name.
                            partFile.renameTo(localFile);
                            Message message = new Message();
                            message.what = 0;
                            message.arg1 = position;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // The index passed is the one the new task took in the list.
        ThreadPoolManager.getInstance(MainActivity.class).executeFrom(taskIndex, pendingTasks);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 按名称发起查询
     */
    public void loadDescription(String placeName) {
        Map<String, String> param = new HashMap<>();
        try {
            param.put("name", URLEncoder.encode(placeName,"utf-8"));
            presenter.queueOssNameQuery(param);
        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * 刷新计数并加载图片页
     */
    public void refreshPageInfo() {
        // Example: 5 URLs with currentIndex 2 show 5 and 3. A null or empty list shows 0 and 0 and
        // builds no pages.
        totalCountText.setText((imageUrls != null ? imageUrls.size() : 0) + "");
        if (imageUrls != null && imageUrls.size() > 0) {
            currentIndexText.setText((currentIndex + 1) + "");
        } else {
            currentIndexText.setText("0");
        }
        //初始化pageViews
        pageViews = new ArrayList<SubsamplingScaleImageView>();
        if (imageUrls != null && imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                SubsamplingScaleImageView pageView = new SubsamplingScaleImageView(this);
                pageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                pageViews.add(pageView);
            }
            imagesAdapter = new ImagesAdpter(pageViews, this);
            viewPager.setAdapter(imagesAdapter);
            // The listener is added before setCurrentItem, so moving to a nonzero currentIndex can
            // already call onPageSelected and queue that page's download.
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(currentIndex);
            int taskIndex = pendingTasks.size();
            // Queued through the shared list in the same way as the per-page tasks.
            pendingTasks.add(new ImageDownloadTask(ImageActivity.this));
            ThreadPoolManager.getInstance(MainActivity.class).executeFrom(taskIndex, pendingTasks);
        }
    }
}

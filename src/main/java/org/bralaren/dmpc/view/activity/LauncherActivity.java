/*
 * Full-screen welcome screen with two swipeable fragment pages and one dot indicator per page.
 * onCreate first copies photo.txt from the assets into files/data when it is not already there,
 * then finds the views and attaches the pager, whose page changes recolor the dots. The back key
 * is not passed on to the default handling.
 */
package org.bralaren.dmpc.view.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.bralaren.dmpc.R;
import org.bralaren.dmpc.view.adpter.LauncherAdpter;
import org.bralaren.dmpc.view.fragment.FirstFragment;
import org.bralaren.dmpc.view.fragment.SecendFragment;

public class LauncherActivity extends AppCompatActivity implements MapCallback, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private LauncherAdpter pagerAdapter;
    private View firstIndicator;
    private View secondIndicator;
    private List<View> indicators = new ArrayList<>();

    /**
     * 将Assets目录下的文件复制到内部存储的指定目录
     */
    public void copyAssetToFiles(String path, String fileName) {
        File filesDir = getFilesDir();
        File pathFile = new File(filesDir, path);
        if (!pathFile.exists()) {
            // mkdirs also creates any missing parent folders of path.
            pathFile.mkdirs();
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(pathFile, fileName);
            // An existing target is never overwritten, so the copy happens only on the first
            // launch that lacks the file.
            if (!file.exists()) {
                fileOutputStream = new FileOutputStream(new File(pathFile, fileName));
                inputStream = getAssets().open(fileName);
                // The buffer size comes from available(). The read loop still continues until -1,
                // so it does not rely on one read returning the whole asset.
                byte[] buffer = new byte[inputStream.available()];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The indicators are added in page order, so position 0 maps to v_indicate1 and position 1 to
     * v_indicate2, as onPageSelected expects.
     */
    public void initViews() {
        viewPager = findViewById(R.id.viewpage);
        firstIndicator = findViewById(R.id.v_indicate1);
        secondIndicator = findViewById(R.id.v_indicate2);
        indicators.add(firstIndicator);
        indicators.add(secondIndicator);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Keeps fontScale at 1 whatever the system text size, by updating the configuration in
        // place each time the scale differs.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before setContentView, so the window starts without a status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        //把asset目录下的photo.txt复制到files/data目录下
        copyAssetToFiles("data", "photo.txt");

        // initViews must run before setupPages, which uses viewPager.
        initViews();
        setupPages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false without calling super.onKeyDown keeps the back key from the
                // activity's default handling.
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            if (i == position) {
                indicators.get(i).setBackground(ContextCompat.getDrawable(this, R.drawable.shape_circle_actived));
            } else {
                indicators.get(i).setBackground(ContextCompat.getDrawable(this, R.drawable.shape_circle_default));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * The fragment order sets the page positions that the indicators follow. The listener is
     * registered here so swipes update the dots.
     */
    public void setupPages() {
        mFragments.add(new FirstFragment());
        mFragments.add(new SecendFragment());
        pagerAdapter = new LauncherAdpter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }
}

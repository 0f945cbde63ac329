/*
 * Handler for ImageActivity messages: codes 0 and 1 show a cached page image and update the page
 * number, and code 8 replaces the image URL list from a JSON reply and refreshes the pages. Any
 * other code is ignored.
 */
package org.bralaren.dmpc.view.activity;

import android.os.Handler;
import android.os.Message;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;

import org.bralaren.dmpc.model.ImageListResult;

import java.io.File;
import java.io.IOException;

class ImageHandler extends Handler
{
    final ImageActivity activity;

    ImageHandler(ImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
            // arg1 is a zero-based page index and the counter shows it plus one, so arg1 2
            // displays "3". The file name is taken from the URL the same way ImageDownloadTask
            // takes it, so both refer to the same cache file.
            case 1:
                // 改变页码，显示已缓存的图片
                activity.currentIndexText.setText("" + (msg.arg1 + 1));

                SubsamplingScaleImageView imageView =
                        activity.pageViews.get(msg.arg1);

                File baseDir = activity.getFilesDir();
                File downloadFile = new File(
                        baseDir,
                        activity.imageUrls.get(msg.arg1).split("img/")[1]);

                // Unlike the check in ImageDownloadTask, an IOException here counts as outside,
                // and the image is then not set.
                if(!isInsideDir(baseDir, downloadFile))
                {
                    break;
                }

                imageView.setImage(ImageSource.uri(downloadFile.getAbsolutePath()));
                break;

            case 8:

                if(msg.obj != null)
                {
                    // 获取数据
                    ImageListResult imageListResult  =
                            new Gson().fromJson("" + msg.obj, ImageListResult.class);

                    if(imageListResult == null)
                    {
                        break;
                    }

                    // The list is swapped in before refreshPageInfo runs, so the refresh sees the
                    // new URLs; a null parse result leaves the old list in place.
                    activity.imageUrls  =  imageListResult.getData();
                    activity.refreshPageInfo();
                }

                break;
        }
    }

    private static boolean isInsideDir(File baseDir, File file)
    {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

}

/*
 * Runnable that gets the image for ImageActivity's current page into the app's files directory,
 * then notifies the activity's handler with a what=1 message whose arg1 is the page index. An
 * image already cached under its name is reported at once; otherwise it is fetched with an HTTP
 * GET, streamed to a ".part" file and renamed into place. The cache name comes from the URL, and
 * isInsideDir must place it inside the files directory before any file is read or written.
 */
package org.bralaren.dmpc.view.activity;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ImageDownloadTask implements Runnable
{
    final ImageActivity activity;

    ImageDownloadTask(ImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 获取文件名
            String fileName = activity.imageUrls.get(activity.currentIndex).split("img/")[1];

            // 判断缓存
            File baseDir = activity.getFilesDir();
            // The name is the text after the first "img/" in the URL, so ".../img/a/b.jpg" is
            // cached as "a/b.jpg" under getFilesDir().
            File file  =  new File(baseDir, fileName);
            // A name such as "../x" resolves outside the directory; the task then ends without
            // sending a message, so this run gives the page no image.
            if(!isInsideDir(baseDir, file))
            {
                return;
            }
            if(file.exists())
            {
                Message endMsg  =  new Message();
                endMsg.what  =  1;
                endMsg.arg1  =  activity.currentIndex;

                activity.mHandler.sendMessage(endMsg);
                return;
            }

            String url = activity.imageUrls.get(activity.currentIndex);
            URL myUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            // Any status other than 200 ends the task with nothing written and no message sent.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();

                // Written under another name until whole, so a cut download is not taken for the
                // cached file.
                File part = new File(baseDir, fileName + ".part");
                FileOutputStream outputStream = new FileOutputStream(part);
                byte[] buffer = new byte[1024];
                int size;
                while ((size = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, size);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                part.renameTo(file);

                Message endMsg  =  new Message();
                endMsg.what  =  1;
                endMsg.arg1  =  activity.currentIndex;

                activity.mHandler.sendMessage(endMsg);
            }
        } catch (MalformedURLException e) {
            // On either exception the stack trace is printed and no message goes to the handler.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the ImageHandler copy, this throws IOException, which run() and
     * ImageActivity.onPageSelected catch and treat as a failed download.
     */
    static boolean isInsideDir(File baseDir, File file) throws IOException
    {
        // The trailing separator keeps a sibling such as "files2" from passing for base "files";
        // the base directory itself also fails, because its own path lacks the separator.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }
}

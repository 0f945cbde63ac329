/*
 * Runs HTTP requests with HttpURLConnection and hands each outcome to an Android Handler. Each of
 * the three methods opens a connection, reads the whole body as UTF-8 only on status 200, releases
 * the connection and streams, then sends one Message whose what is the caller's code and whose obj
 * is the body string or null. The work happens on the calling thread, so a method returns only
 * after its message is queued; the shared instance keeps no request state.
 */
package com.melvarix.threadpool;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class HttpHelper {

    /**
     * Created when the class loads, so getInstance needs no locking; the private constructor
     * leaves this as the one instance.
     */
    private static final HttpHelper instance = new HttpHelper();
    private HttpHelper() {}
    public static HttpHelper getInstance() {
        return instance;
    }

    public void getAsync(final String url, final int what, final Handler handler) {
        final StringBuffer sb = new StringBuffer();
        String result = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // getResponseCode sends the request and waits for the status line, so this is where
            // network failures surface as IOException.
            int code = connection.getResponseCode();
            // Only a 200 response body is read. Any other status, or an exception, still sends a
            // message, with null in obj.
            if (HttpURLConnection.HTTP_OK == code) {
                is = connection.getInputStream();
                // Read as one UTF-8 text, so a character split between two reads stays whole.
                InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                // Reads in blocks of up to 1024 chars until read returns -1 at the end of the
                // stream.
                char[] buffer = new char[1024];
                int len = 0;
                while ((len = reader.read(buffer)) != -1) {
                    sb.append(buffer, 0, len);
                }
                result = sb.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Sent after the finally block, so a caught MalformedURLException or IOException still
        // yields a message with null obj; handler must not be null.
        Message message = new Message();
        message.what = what;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * 传递参数
     */
    public void getWithParams(final String url , Map<String, String> map, final int what, final Handler handler) {
        StringBuffer sb = new StringBuffer();
        String result = null;
        // Builds key=value pairs joined by & in the map's iteration order, appended as given; for
        // {a=1, b=2} this gives a=1&b=2 once the trailing & is cut. map must not be null.
        StringBuffer query = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            query.append(entry.getKey());
            query.append("=");
            query.append(entry.getValue());
            query.append("&");
        }
        if (query.length() > 0) {
            // 删除最后一个&
            query.deleteCharAt(query.length() - 1);
        }
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            // The query is always joined with ?, so an empty map gives a URL ending in a bare ?.
            connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                is = connection.getInputStream();
                // Read as one UTF-8 text, so a character split between two reads stays whole.
                InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                char[] buffer = new char[1024];
                int len = 0;
                while ((len = reader.read(buffer)) != -1) {
                    sb.append(buffer, 0, len);
                }
                result = sb.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Message message = new Message();
        message.what = what;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * 以POST方式提交JSON
     */
    public void postJson(final String url , JSONObject json, final int what, final Handler handler) {
        final StringBuffer sb = new StringBuffer();
        String result = null;
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            // Output must be enabled before getOutputStream, and every request property must be
            // set before that call opens the connection.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            // Caps only the time to connect, at 20000 ms; no read timeout is set here.
            connection.setConnectTimeout(20000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");

            os = connection.getOutputStream();
            String params = json.toString();
            os.write(new String(params.getBytes(), "UTF-8").getBytes());
            os.flush();
            // Reading the status only after flush ensures the whole JSON body has been handed to
            // the connection first.
            int code = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                is = connection.getInputStream();
                // Read as one UTF-8 text, so a character split between two reads stays whole.
                InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                char[] buffer = new char[1024];
                int len = 0;
                while ((len = reader.read(buffer)) != -1) {
                    sb.append(buffer, 0, len);
                }
                result = sb.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Output is closed before input; either may still be null when the failure came before
            // it was opened.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Message message = new Message();
        message.what = what;
        message.obj = result;
        handler.sendMessage(message);
    }
}

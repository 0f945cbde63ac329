/*
 * Tests the path from MainActivity's search popup to ImageActivity, with servers provided by the
 * TestSupport.Servers rule. The first test searches, picks the first result and gets through the
 * storage permission request. It then checks ImageActivity's texts and that each paged picture is
 * saved into files and shown from there. The next two tests send message 8 to ImageActivity's
 * handler directly, checking that escaping paths, cut downloads and answers without a list leave
 * no picture. The last test checks MapDataRepository.buildLabelItems, and awaitPool waits for the
 * app's thread pool to drain.
 */
package org.bralaren.dmpc;

import static org.bralaren.dmpc.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvarix.threadpool.ThreadPoolManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bralaren.dmpc.service.MapDataRepository;
import org.bralaren.dmpc.view.activity.ImageActivity;
import org.bralaren.dmpc.view.activity.MainActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Job 10: the detail panel's more-button opens ImageActivity with the place's texts and served pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlacePicturesTest {
    /**
     * Base of the file API URLs used to build the escaping picture paths in the path test.
     */
    private static final String API = "https://portal.example/renren-api/api/file/";
    @Rule
    public final TestSupport.Servers server = new TestSupport.Servers();

    @Test
    public void moreButtonOpensPicturesOfPickedPlace() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_search).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.input_search)).setText("孙文西路");
        popup.findViewById(R.id.btn_search_query).performClick();
        ListView list = popup.findViewById(R.id.search_result_list);
        // Search results arrive asynchronously, so the test polls until the list has an adapter
        // and at least one row.
        idleUntil(() -> list.getAdapter() != null && list.getCount() > 0);
        list.performItemClick(null, 0, 0);

        main.findViewById(R.id.action_more).performClick();
        ShadowActivity shadow = shadowOf(main);
        // The first tap on the more button requests permissions. Answering with two grants starts
        // ImageActivity directly.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(ImageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Once the permissions are granted at the app level, a second tap skips the request and
        // starts ImageActivity at once. That intent is reused below.
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        main.findViewById(R.id.action_more).performClick();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());

        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        assertEquals("孙文西路", text(image, R.id.txt_bzdm));
        assertEquals("纪念孙中山先生", text(image, R.id.txt_dmhy));
        assertEquals("东起民族路，西至岐江，长约500米，两侧为骑楼建筑，是步行商业街。", text(image, R.id.txt_overview));
        assertEquals("原为石岐旧街，民国时期为纪念孙中山先生改称孙文路，后分东、中、西三段。", text(image, R.id.txt_dmly));
        ViewPager pager = image.findViewById(R.id.vp_main);
        // For each of the two pages, the picture is saved as sunwen1.png or sunwen2.png in files,
        // and the pager's view gets that file's URI. The counter reads page+1 of 2, and the saved
        // bytes equal the served file under stubs/data/img.
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page);
            File saved = new File(image.getFilesDir(), "sunwen" + (page + 1) + ".png");
            idleUntil(() -> shown(pager).contains("file://" + saved.getAbsolutePath()));
            assertEquals("2", text(image, R.id.txt_totalpic));
            assertEquals("" + (page + 1), text(image, R.id.txt_index));
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/img", saved.getName())), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void pictureNamedOutOfFilesDirIsNotShown() throws Exception {
        ImageActivity image = openQijiang();
        // Message 8 carries a JSON answer whose data list holds picture URLs, the shape
        // ImageListResult reads.
        Handler handler = ReflectionHelpers.getField(image, "mHandler");
        // Both URLs try to reach outside the files directory: one has ../../ in its path, the
        // other has it after a # fragment.
        handler.obtainMessage(8, "{\"data\":[\"" + API + "img/../../evil.png\",\"" + API
                + "video/qijiang.png#img/../../evil.png\"]}").sendToTarget();
        // Both entries are counted, so the total is 2, yet neither picture may be saved or shown.
        idleUntil(() -> text(image, R.id.txt_totalpic).equals("2"));
        ((ViewPager) image.findViewById(R.id.vp_main)).setCurrentItem(1);
        // Downloads run on the pool, so the checks wait until every queued task has finished.
        awaitPool();
        assertTrue(shown(image.findViewById(R.id.vp_main)).isEmpty());
        assertFalse(new File(image.getFilesDir(), "../../evil.png").exists());
    }

    @Test
    public void cutDownloadAndAnswerWithoutListLeaveNoPicture() throws Exception {
        ImageActivity image = openQijiang();
        Handler handler = ReflectionHelpers.getField(image, "mHandler");
        // A server that sends ten bytes of a 1024-byte chunk, then closes the connection.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                        // the request's headers
                    }
                    // The chunk size 400 is hexadecimal for 1024 bytes, but only ten bytes are
                    // sent before the socket closes, so the client gets a truncated body.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n0123456789".getBytes());
                } catch (IOException e) {
                    // the test has ended
                }
            }).start();
            handler.obtainMessage(8, "{\"data\":[\"http://127.0.0.1:" + cut.getLocalPort() + "/img/cut.png\"]}").sendToTarget();
            // Idling lets the handler queue the download, and awaitPool waits for it to finish.
            shadowOf(Looper.getMainLooper()).idle();
            awaitPool();
        }
        // A partial download must leave no file named after the URL's last path segment.
        assertFalse(new File(image.getFilesDir(), "cut.png").exists());
        // An answer with code 500 and no data list resets both the count and the index to 0.
        handler.obtainMessage(8, "{\"code\":500,\"msg\":\"error\"}").sendToTarget();
        idleUntil(() -> text(image, R.id.txt_totalpic).equals("0"));
        assertEquals("0", text(image, R.id.txt_index));
    }

    @Test
    public void labelItemsKeepOneOriginWithContent() {
        MapDataRepository repository = new MapDataRepository(null, null);
        // Each pair puts 船厂旧址 in one of DMLL and DMLLJHY and leaves the other empty. Either way, a
        // single 地名来历 item results.
        String[][] origins = {{"", "船厂旧址"}, {"船厂旧址", ""}};
        for (String[] origin : origins) {
            Map<String, Object> attrs = new LinkedHashMap<>();
            attrs.put("BZDM", "岐江公园");
            attrs.put("DMHY", "");
            attrs.put("DMLL", origin[0]);
            attrs.put("DMLLJHY", origin[1]);
            attrs.put("DLSTGK", null);
            attrs.put("SZXZQ", "石岐街道");
            // The empty DMHY and the null DLSTGK both become 无, and SZXZQ yields no item.
            assertEquals("[{标准地名=岐江公园}, {地名含义=无}, {地名来历=船厂旧址}, {实体概括=无}]",
                    repository.buildLabelItems(attrs).toString());
        }
    }

    /** ImageActivity for 岐江公园, once its one served picture is counted. */
    private static ImageActivity openQijiang() {
        Intent intent = new Intent().putExtra("postion", "0").putExtra("bzdm", "岐江公园");
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        // ImageActivity loads its picture list asynchronously, so this polls until the count reads
        // 1.
        idleUntil(() -> text(image, R.id.txt_totalpic).equals("1"));
        return image;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The URIs the pager's picture views were given. */
    private static List<String> shown(ViewGroup pager) {
        List<String> uris = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Reads each child's private uri field and skips children where it is null.
            Object uri = ReflectionHelpers.getField(pager.getChildAt(i), "uri");
            if (uri != null) {
                uris.add(uri.toString());
            }
        }
        return uris;
    }

    /** Returns once every task queued on the app's pool has finished: all its threads are then in these. */
    private static void awaitPool() throws Exception {
        // executor is the private pool of the manager that ThreadPoolManager returns for
        // MainActivity.
        ThreadPoolExecutor pool = ReflectionHelpers.getField(ThreadPoolManager.getInstance(MainActivity.class), "executor");
        // Queues one blocker per possible thread. Each blocker counts down and then waits for the
        // others, so the latch reaches zero only when every thread is running a blocker at once.
        CountDownLatch all = new CountDownLatch(pool.getMaximumPoolSize());
        List<Runnable> waits = new ArrayList<>();
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            waits.add(() -> {
                all.countDown();
                try {
                    all.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
        }
        waits.forEach(pool::execute);
        // Fails after ten seconds if the pool never frees up. Idling afterwards runs the results
        // that finished tasks posted to the main thread.
        assertTrue(all.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

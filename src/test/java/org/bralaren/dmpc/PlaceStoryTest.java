/*
 * Checks the place-story screen end to end against the HTTP servers that the rule starts for each
 * test. The first test opens the screen through the main activity's button and waits for the grid
 * to fill from the server's answer. It then filters the grid by typed text and clicks a cover,
 * which starts the video activity with a name and a path. The second test calls HttpHelper
 * directly, checking that a long multi-byte answer arrives unchanged.
 */
package org.bralaren.dmpc;

import static org.bralaren.dmpc.TestSupport.findText;
import static org.bralaren.dmpc.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.melvarix.threadpool.HttpHelper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bralaren.dmpc.view.activity.MainActivity;
import org.bralaren.dmpc.view.activity.PlaceStoryActivity;
import org.bralaren.dmpc.view.activity.VideoActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 11 against the stand-in file store, ending at job 12's entry: a cover opens the video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceStoryTest {
    /**
     * Starts the servers before each test and stops them after, so the activities' requests get
     * answers.
     */
    @Rule
    public final TestSupport.Servers server = new TestSupport.Servers();

    @Test
    public void storiesListedFilteredAndCoverOpensVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_place_story).performClick();
        // Robolectric only records the started intent, so the test builds PlaceStoryActivity
        // itself from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceStoryActivity.class.getName(), intent.getComponent().getClassName());
        PlaceStoryActivity stories = Robolectric.buildActivity(PlaceStoryActivity.class, intent).setup().get();
        GridView grid = stories.findViewById(R.id.gv_video_list);
        // The list arrives from a background thread, so the main looper is idled until the grid
        // has laid out both served stories.
        idleUntil(() -> grid.getChildCount() == 2);
        assertNotNull(findText(grid, "岐江夜游"));
        assertNotNull(findText(grid, "烟墩山塔的传说"));
        ((EditText) stories.findViewById(R.id.et_input)).setText("塔");
        // Only the title containing the typed character stays, and the grid redraws with one row.
        idleUntil(() -> grid.getChildCount() == 1);
        assertNull(findText(grid, "岐江夜游"));
        // The click listener sits on the row's cover image, not on the row, so the image inside
        // the first row is clicked.
        grid.getChildAt(0).findViewById(R.id.iv_video).performClick();
        Intent video = shadowOf(stories).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("烟墩山塔的传说", video.getStringExtra("name"));
        assertEquals("https://portal.example/renren-api/api/file/video/yandun.mp4", video.getStringExtra("path"));
    }

    @Test
    public void answerKeepsCharactersThatCrossReads() throws Exception {
        // Served as a file, features.json is 6 KB of mostly Chinese text: a character spans the 3072nd byte.
        String[] answer = new String[1];
        // Runs on the main looper; the one-element array lets the lambda hand the message text
        // back to the test.
        Handler handler = new Handler(Looper.getMainLooper(), m -> {
            answer[0] = (String) m.obj;
            return true;
        });
        HttpHelper.getInstance().getAsync("https://portal.example/renren-api/api/file/features.json", 0, handler);
        // Runs the message the helper posted to the main looper, which fills answer[0].
        shadowOf(Looper.getMainLooper()).idle();
        // The file is decoded as UTF-8 in one piece; a reader that decoded each chunk separately
        // would damage a character split across a chunk boundary, and the strings would differ.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/data/features.json")), StandardCharsets.UTF_8), answer[0]);
    }
}

/*
 * Checks LauncherActivity's guide screen across fresh Robolectric builds. The first start copies
 * the photo.txt asset into files/data, and a later start leaves an existing copy alone. Back is
 * ignored, moving to page two swaps the indicator dots, and the close button finishes the
 * activity.
 */
package org.bralaren.dmpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.bralaren.dmpc.view.activity.LauncherActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void guideCopiesPhotoListOnce() throws Exception {
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        File copy = new File(a.getFilesDir(), "data/photo.txt");
        try (InputStream in = a.getAssets().open("photo.txt")) {
            assertEquals(new String(Files.readAllBytes(copy.toPath()), "UTF-8"), new String(in.readAllBytes(), "UTF-8"));
        }
        // Overwriting the copy and starting again shows that the copy step skips an existing file
        // instead of copying on every start.
        Files.write(copy.toPath(), "edited".getBytes());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals("edited", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void backIgnoredPageTwoLightsItsIndicatorAndCloses() {
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Both halves of a back press are sent, so neither the key-down nor the key-up handling
        // may finish the screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        ((ViewPager) a.findViewById(R.id.viewpage)).setCurrentItem(1);
        // Idling the main looper delivers the page-change callback that swaps the dot backgrounds.
        shadowOf(a.getMainLooper()).idle();
        // getCreatedFromResId gives the drawable resource each background came from: dot 1 is back
        // to default and dot 2 is active.
        assertEquals(R.drawable.shape_circle_default, shadowOf(a.findViewById(R.id.v_indicate1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_circle_actived, shadowOf(a.findViewById(R.id.v_indicate2).getBackground()).getCreatedFromResId());
        a.findViewById(R.id.river_close).performClick();
        assertTrue(a.isFinishing());
    }
}

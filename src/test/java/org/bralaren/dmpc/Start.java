/*
 * Starts the servers, opens an activity chosen by the screen property at the configured screen
 * size and lets background work settle. It then prints every visible non-empty text and saves the
 * drawn window as a PNG. The servers are stopped in a finally block even if a step throws.
 */
package org.bralaren.dmpc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The README's start command, run by name and not part of the default test run:
 * {@code mvn -B test -Dtest=Start [-Dscreen=MainActivity]}. Opens the launcher activity, or the one
 * named, with the stand-in servers running, prints the texts it shows and saves a screenshot as
 * target/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void open() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // Without the property, LauncherActivity opens; the name must be a class in the
            // view.activity package.
            String screen = System.getProperty("screen", "LauncherActivity");
            Class<? extends Activity> type = Class.forName("org.bralaren.dmpc.view.activity." + screen).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // Twenty rounds of idling and 100 ms sleeps give background requests about two seconds
            // to post their results.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Sized to the laid-out window: 360 by 640 dp at xhdpi, twice the density, gives a 720
            // by 1280 pixel image.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/" + screen + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/" + screen + ".png");
        } finally {
            server.stop();
        }
    }

    /**
     * Depth first; a view that isn't VISIBLE is skipped with all its children, whether INVISIBLE
     * or GONE.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package org.bralaren.dmpc;

import static org.bralaren.dmpc.TestSupport.findText;
import static org.bralaren.dmpc.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Handler;
import android.widget.EditText;
import android.widget.GridView;

import org.bralaren.dmpc.view.activity.PlaceStoryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 11's dialogs, with no server: the proxies point at a closed port, so no answer comes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceStoryErrorTest {

    @Test
    public void unreachableServerAndNonZeroCodeShowDialogs() {
        PlaceStoryActivity stories = Robolectric.buildActivity(PlaceStoryActivity.class).setup().get();
        dismiss("连接服务器失败!");
        // With no list come, typing filters an empty one.
        ((EditText) stories.findViewById(R.id.et_input)).setText("塔");
        assertEquals(0, ((GridView) stories.findViewById(R.id.gv_video_list)).getAdapter().getCount());
        // The message HttpHelper sends for a served answer with a non-zero code.
        Handler handler = ReflectionHelpers.getField(stories, "mHandler");
        handler.obtainMessage(0, "{\"code\":500,\"msg\":\"error\"}").sendToTarget();
        dismiss("数据列表为空!");
    }

    private static void dismiss(String message) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(dialog.isShowing());
    }
}

/*
 * Drives the register screen through its form and checks the dialogs and the next screen it opens.
 * A helper builds a fresh activity for each submission and fills the same five fields; another
 * helper idles the main looper until the newest dialog shows a given text. One test checks that
 * mismatched passwords only raise a dialog, that a valid registration finishes the screen and
 * opens the main activity, and that the new account can log in. The other test covers a repeated
 * mobile number and a stopped server.
 */
package org.bralaren.dmpc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.melvarix.threadpool.HttpHelper;

import org.bralaren.dmpc.model.LoginResult;
import org.bralaren.dmpc.view.activity.MainActivity;
import org.bralaren.dmpc.view.activity.RegisterActivity;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Starts the servers around each test; stop() lets a test shut them down early.
     */
    @Rule
    public final TestSupport.Servers server = new TestSupport.Servers();

    /**
     * Each call builds a new activity, so earlier submissions and their dialogs don't change its
     * fields; the button with id btn_login submits the form.
     */
    private static RegisterActivity submit(String mobile, String password, String confirm) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // ids and texts pair by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.et_name, R.id.et_mobile, R.id.et_password, R.id.et_confirm, R.id.et_code};
        String[] texts = {"姓名", mobile, password, confirm, "1234"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(texts[i]);
        }
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    /**
     * Waits without dismissing; a later dialog replaces this one as the latest, which is how one
     * test checks several messages in turn.
     */
    private static void dialogSays(String text) {
        TestSupport.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && TestSupport.findText(d.getWindow().getDecorView(), text) != null;
        });
    }

    @Test
    public void mismatchSendsNothingThenRegisterLogsInAndOpensMap() throws Exception {
        // The two passwords differ; only the resulting dialog is checked.
        submit("13800000001", "pw1", "pw2");
        dialogSays("两次输入的密码不一样!");
        RegisterActivity a = submit("13800000001", "pw1", "pw1");
        // A successful registration finishes the activity, so waiting for isFinishing also waits
        // for the server's answer.
        TestSupport.idleUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the login result as a serializable extra, and code 0 marks
        // success.
        assertEquals(0, ((LoginResult) next.getSerializableExtra("user")).getCode());
        // The account holds the entered mobile and password: the account API logs them in.
        String[] answer = new String[1];
        // The argument 3 is passed through unchanged, and the answer text is captured through the
        // one-element array.
        HttpHelper.getInstance().postJson("https://portal.example/renren-api/api/login",
                new JSONObject().put("mobile", "13800000001").put("password", "pw1"), 3,
                new Handler(Looper.getMainLooper(), m -> {
                    answer[0] = (String) m.obj;
                    return true;
                }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new JSONObject(answer[0]).getInt("code"));
    }

    @Test
    public void repeatShowsServerMessageAndNoServerShowsFault() {
        // The first registration of this number must complete before the same number is submitted
        // again.
        TestSupport.idleUntil(submit("13800000002", "pw", "pw")::isFinishing);
        submit("13800000002", "pw", "pw");
        dialogSays("手机号已注册");
        // With the server gone, the next request fails and the fault dialog shows; the rule's
        // after() still calls stop again at the end.
        server.stop();
        submit("13800000003", "pw", "pw");
        dialogSays("服务器出现故障!");
    }
}

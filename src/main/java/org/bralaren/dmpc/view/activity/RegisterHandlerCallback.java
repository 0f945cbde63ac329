/*
 * Drives the registration steps from Messages posted to RegisterActivity's handler, keyed by what.
 * Code 2 sends the form's mobile and password to queueRegister. Code 0 parses that reply and, on
 * result code 0, logs in with the same credentials through queueLogin. Code 3 parses the login
 * reply and, on success, closes the form and opens MainActivity with the LoginResult. Code 1 and
 * failed replies show a dialog.
 */
package org.bralaren.dmpc.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.bralaren.dmpc.model.LoginResult;
import org.bralaren.dmpc.model.RegisterResult;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterHandlerCallback implements Handler.Callback {
    final RegisterActivity activity;

    RegisterHandlerCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                //注册流程中的登录
                if (msg.obj == null) {
                    activity.showDialog("服务器出现故障!", "提示信息");
                    return false;
                }
                LoginResult loginResult = activity.presenter.parseLoginResult(msg.obj.toString());
                // A nonzero code shows the server's message in a dialog that cannot be cancelled
                // and can only be closed through its single action.
                if (loginResult.getCode() != 0) {
                    QMUIDialog.MessageDialogBuilder dialog = new QMUIDialog.MessageDialogBuilder(activity);
                    dialog.setTitle("提示信息");
                    dialog.setMessage(loginResult.getMsg());
                    dialog.addAction("确定", new DialogDismissListener(this));
                    dialog.setCancelable(false);
                    dialog.show();
                    return false;
                }
                // The form is finished before MainActivity starts, so back from MainActivity does
                // not return to it.
                activity.finish();
                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("user", loginResult));
                break;
            case 0:
                //注册
                if (msg.obj == null) {
                    activity.showDialog("服务器出现故障!", "提示信息");
                    return false;
                }
                RegisterResult result = activity.presenter.parseRegisterResult(msg.obj.toString());
                // A parse that yields null is treated like a missing reply.
                if(result == null){
                    activity.showDialog("服务器出现故障!", "提示信息");
                    return false;
                }
                if (result.getCode() == 0) {
                    JSONObject params = new JSONObject();
                    try {
                        // The mobile and password are read from the form now, so edits made after
                        // the click are the ones sent.
                        params.put("mobile", activity.getMobile());
                        params.put("password", activity.getPassword());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    activity.presenter.queueLogin(params);
                } else {
                    activity.showDialog(result.getMsg(), "提示信息");
                }
                break;
            // Builds the same credentials object as the login step, but sends it as a register
            // request.
            case 2:
                JSONObject params = new JSONObject();
                try {
                    params.put("mobile", activity.getMobile());
                    params.put("password", activity.getPassword());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.presenter.queueRegister(params);
                break;
            case 1:
                // Shows the text of msg.obj as it is.
                activity.showDialog(msg.obj.toString(), "提示信息");
                break;

        }
        // Returning false lets Handler.handleMessage run as well, which does nothing on a plain
        // Handler.
        return false;
    }
}

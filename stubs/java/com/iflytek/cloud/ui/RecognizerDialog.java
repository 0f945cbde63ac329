// Stand-in for iFlytek's RecognizerDialog (microphone and cloud recognizer cannot be had): show()
// opens an AlertDialog where the words are typed in place of speech. Confirming hands the listener
// the words in the recognizer's JSON form (ws -> cw -> w) with isLast false, then the closing
// result (ls true, empty ws) with isLast true; cancelling hands nothing on.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
    private final Context context;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        this.context = context;
        initListener.onInit(0);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context).setTitle("请输入要识别的话").setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(new RecognizerResult(json(1, input.getText().toString())), false);
                        listener.onResult(new RecognizerResult(json(2, null)), true);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    // One result: words null gives the closing result.
    private static String json(int sn, String words) {
        try {
            JSONArray ws = new JSONArray();
            if (words != null) ws.put(new JSONObject().put("bg", 0).put("cw",
                    new JSONArray().put(new JSONObject().put("sc", 0).put("w", words))));
            return new JSONObject().put("sn", sn).put("ls", words == null).put("bg", 0).put("ed", 0)
                    .put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Handles messages for the place-story screen's Handler. For a reply message it checks the raw
 * server text and parses it through the activity's presenter. It then either shows a blocking
 * error dialog or stores the converted place list on the activity and rebuilds its adapter. Each
 * failure check returns at once, so activity.allPlaces keeps its previous value.
 */
package org.bralaren.dmpc.view.activity;

import android.os.Handler;
import android.os.Message;

import org.bralaren.dmpc.model.ApiResponse;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

class PlaceStoryHandlerCallback implements Handler.Callback {

    PlaceStoryHandlerCallback(PlaceStoryActivity activity) {
        this.activity = activity;
    }

    final PlaceStoryActivity activity;
    @Override
    public boolean handleMessage(final Message message) {
        // what == 0: server reply with the place list (obj holds the raw response)
        if (message.what == 0) {
            // A null payload means no reply arrived. setCancelable(false) means the dialog can
            // only be closed with its button.
            if (message.obj == null) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setTitle("提示信息");
                builder.setMessage("连接服务器失败!");
                builder.addAction("确定", new ServerConnectFailListener(this));
                builder.setCancelable(false);
                builder.show();
                return false;
            }
            // The payload's string form is parsed; a null result gets the same failure message but
            // a different listener.
            ApiResponse response = activity.presenter.parseOssList(message.obj.toString());
            if(response == null) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setTitle("提示信息");
                builder.setMessage("连接服务器失败!");
                builder.addAction("确定", new ServerResponseFailListener(this));
                builder.setCancelable(false);
                builder.show();
                return false;
            }
            // Any nonzero code is reported as an empty data list, whatever that code is.
            if (response.getCode() != 0) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setTitle("提示信息");
                builder.setMessage("数据列表为空!");
                builder.addAction("确定", new EmptyListDismissListener(this));
                builder.setCancelable(false);
                builder.show();
                return false;
            }
            // allPlaces is replaced before resetAdapter runs, so the rebuild happens with the new
            // list already in place.
            activity.allPlaces = activity.presenter.toFileMaps(response);
            activity.resetAdapter();
        }
        // Every path returns false, so the Handler's own handleMessage still runs after this
        // callback.
        return false;
    }
}

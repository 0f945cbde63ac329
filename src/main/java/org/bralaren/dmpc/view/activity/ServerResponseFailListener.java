/*
 * Button listener for the dialog shown when the reply cannot be parsed; clicking only closes that
 * dialog and leaves the stored host untouched.
 */
package org.bralaren.dmpc.view.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class ServerResponseFailListener implements QMUIDialogAction.ActionListener {
    ServerResponseFailListener(PlaceStoryHandlerCallback psHandler) {
        host = psHandler;
    }

    final PlaceStoryHandlerCallback host;

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}

/*
 * Dialog button listener that only dismisses the dialog it belongs to; the RegisterHandlerCallback
 * passed in is stored but not read here.
 */
package org.bralaren.dmpc.view.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class DialogDismissListener implements QMUIDialogAction.ActionListener {
    DialogDismissListener(RegisterHandlerCallback rhHost) {
        owner = rhHost;
    }

    final RegisterHandlerCallback owner;

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}

package org.bralaren.dmpc.view.activity;

import com.qmuiteam.qmui.widget.dialog.a_2;

/**
 * Dialog button handler for RegisterHandlerCallback. It keeps its owner but only dismisses the
 * dialog.
 */
class DialogDismissListener implements com.qmuiteam.qmui.widget.dialog.c.a_2 {
    DialogDismissListener(RegisterHandlerCallback rhHost) {
        owner = rhHost;
    }

    final RegisterHandlerCallback owner;

    @Override
    public void a(a_2 dialog, int index) {
        dialog.dismiss();
    }
}

/*
 * Runnable that TipDialogUtils.dismissQMUItipDialog posts to a view with a delay; running it
 * dismisses the stored dialog.
 */
package org.bralaren.dmpc.service;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

class DismissDialogTask implements Runnable{
    final TipDialogUtils owner;
    final QMUITipDialog dialog;

    DismissDialogTask(TipDialogUtils owner, QMUITipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}

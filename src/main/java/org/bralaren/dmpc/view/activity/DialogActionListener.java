/*
 * QMUI dialog action handler that closes the dialog passed to onClick, doing the same for every
 * action index; no other state changes.
 */
package org.bralaren.dmpc.view.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class DialogActionListener implements QMUIDialogAction.ActionListener
{
    final MainActivity activity;

    DialogActionListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}

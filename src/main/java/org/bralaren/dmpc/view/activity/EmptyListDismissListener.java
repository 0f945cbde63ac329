/*
 * Button listener for the empty-list dialog that PlaceStoryHandlerCallback shows; a click only
 * dismisses that dialog, and the stored host is not read.
 */
package org.bralaren.dmpc.view.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class EmptyListDismissListener implements QMUIDialogAction.ActionListener {
    EmptyListDismissListener(PlaceStoryHandlerCallback psHandler) {
        host = psHandler;
    }

    final PlaceStoryHandlerCallback host;

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}

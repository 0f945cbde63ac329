package org.bralaren.dmpc.view.activity;

import com.qmuiteam.qmui.widget.dialog.a_2;

/**
 * Button handler for the dialog shown when the reply cannot be parsed. It only dismisses the
 * dialog.
 */
class ServerResponseFailListener implements com.qmuiteam.qmui.widget.dialog.c.a_2 {
    ServerResponseFailListener(PlaceStoryHandlerCallback psHandler) {
        host = psHandler;
    }

    /**
     * Stored but not read in this class.
     */
    final PlaceStoryHandlerCallback host;

    @Override
    public void a(a_2 dialog, int index) {
        dialog.dismiss();
    }
}

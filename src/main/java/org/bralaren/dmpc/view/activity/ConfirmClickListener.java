/*
 * Listener for the neutral button of RegisterActivity.showDialog. It keeps that activity but does
 * nothing when clicked.
 */
package org.bralaren.dmpc.view.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    ConfirmClickListener(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Listener for the negative button of RegisterActivity.showDialog. It keeps that activity but does
 * nothing when clicked.
 */
package org.bralaren.dmpc.view.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    CancelClickListener(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

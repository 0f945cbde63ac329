package org.bralaren.dmpc.view.activity;

import com.qmuiteam.qmui.widget.dialog.a_2;

class DialogActionListener implements com.qmuiteam.qmui.widget.dialog.c.a_2
{
    final MainActivity activity;

    DialogActionListener(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Any action index just dismisses the dialog.
     */
    @Override
    public void a(a_2 dialog, int index) {
        dialog.dismiss();
    }
}

// Stand-in for QMUI's dialog action holder (QMUI for the support library is not served), under the
// names the app's code calls.
package com.qmuiteam.qmui.widget.dialog;

public class c {
    // A button's listener: called with the dialog and the button's index.
    public interface a_2 {
        void a(com.qmuiteam.qmui.widget.dialog.a_2 dialog, int index);
    }
}

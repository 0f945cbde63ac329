// Stand-in for QMUI's QMUIDialogAction (QMUI for the support library is not served): only the
// listener type of a dialog's button.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    // A button's listener: called with the dialog and the button's index.
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}

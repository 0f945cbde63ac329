// Stand-in for QMUI's QMUIDialogBuilder (QMUI for the support library is not served): keeps the
// title, the buttons and whether the dialog is cancelable.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialogBuilder {
    final Context context;
    String title;
    boolean cancelable = true;
    final List<String> labels = new ArrayList<>();
    final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<>();

    QMUIDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    // Adds a button.
    public void addAction(String label, QMUIDialogAction.ActionListener listener) {
        labels.add(label);
        listeners.add(listener);
    }
}

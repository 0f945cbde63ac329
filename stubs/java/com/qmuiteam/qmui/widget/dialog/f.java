// Stand-in for QMUI's message dialog builder base (QMUI for the support library is not served),
// under the name the app's code calls: keeps the title and whether the dialog is cancelable.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;

// T is the concrete builder, as callers write f<a_2.a_3>.
public class f<T> {
    final Context context;
    String title;
    boolean cancelable = true;

    f(Context context) {
        this.context = context;
    }

    // Title.
    public void a(String title) {
        this.title = title;
    }

    // Cancelable.
    public void a(boolean cancelable) {
        this.cancelable = cancelable;
    }
}

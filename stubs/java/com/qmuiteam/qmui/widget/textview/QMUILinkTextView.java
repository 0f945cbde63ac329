// Stand-in for QMUI's QMUILinkTextView (QMUI for the support library is not served): the app only
// sets and shows its text, so a plain TextView usable in layouts.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class QMUILinkTextView extends TextView {
    public QMUILinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

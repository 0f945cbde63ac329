// Stand-in for QMUI's QMUITipDialog (QMUI for the support library is not served): a dialog showing
// a coloured dot for the icon type (none for type 0) above the tip word.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builder keeps the icon type and tip word, and create() puts them in a centred vertical column
 * with 48-pixel padding. The dot is 64 pixels square and coloured COLORS[iconType - 1]. The dialog
 * is returned without being shown.
 */
public class QMUITipDialog extends Dialog {
    // Dot colours for the icon types loading, success, fail and info.
    private static final int[] COLORS = {Color.GRAY, Color.GREEN, Color.RED, Color.BLUE};

    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;
        private final Context context;
        private int iconType;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(48, 48, 48, 48);
            if (iconType > 0) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(COLORS[iconType - 1]);
                View icon = new View(context);
                icon.setBackground(dot);
                layout.addView(icon, new LinearLayout.LayoutParams(64, 64));
            }
            if (tipWord != null) {
                TextView word = new TextView(context);
                word.setText(tipWord);
                layout.addView(word);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

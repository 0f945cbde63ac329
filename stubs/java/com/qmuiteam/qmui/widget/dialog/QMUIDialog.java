// Stand-in for QMUI's QMUIDialog and its message dialog builder (QMUI for the support library is not
// served): a dialog with its title, message and a row of buttons built in code.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out the title and message as two text lines above a row of buttons, one per added action,
 * each calling its listener with this dialog and the button's index.
 */
public class QMUIDialog extends Dialog {
    QMUIDialog(Context context) {
        super(context);
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        /**
         * Returns nothing here, unlike QMUI, whose setMessage returns the builder for chaining.
         */
        public void setMessage(CharSequence message) {
            this.message = message;
        }

        // Builds and shows the dialog.
        public QMUIDialog show() {
            final QMUIDialog dialog = new QMUIDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(48, 48, 48, 24);
            for (CharSequence line : new CharSequence[]{title, message}) {
                TextView text = new TextView(context);
                text.setText(line);
                layout.addView(text);
            }
            LinearLayout buttons = new LinearLayout(context);
            for (int i = 0; i < labels.size(); i++) {
                final int index = i;
                Button button = new Button(context);
                button.setText(labels.get(i));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listeners.get(index).onClick(dialog, index);
                    }
                });
                buttons.addView(button);
            }
            layout.addView(buttons);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }
    }
}

// Stand-in for QMUI's message dialog (QMUI for the support library is not served), under the names
// the app's code calls: a dialog with its title, message and a row of buttons built in code.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends Dialog {
    a_2(Context context) {
        super(context);
    }

    // The message builder.
    public static class a_3 extends f<a_3> {
        private CharSequence message;
        private final List<String> labels = new ArrayList<>();
        private final List<c.a_2> listeners = new ArrayList<>();

        public a_3(Context context) {
            super(context);
        }

        // Message.
        public void a(CharSequence message) {
            this.message = message;
        }

        // Adds a button.
        public void a(String label, c.a_2 listener) {
            labels.add(label);
            listeners.add(listener);
        }

        // Builds and shows the dialog.
        public a_2 d() {
            final a_2 dialog = new a_2(context);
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
                        listeners.get(index).a(dialog, index);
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

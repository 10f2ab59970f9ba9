// Stand-in for QMUI (com.qmuiteam.qmui.widget.dialog.QMUIDialog): a plain Dialog; EditTextDialogBuilder builds title,
// EditText and one button per action (a click calls the action's listener and does not dismiss).
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {
    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class EditTextDialogBuilder {
        private final Context context;
        private final EditText editText;
        private final List<QMUIDialogAction> actions = new ArrayList<>();
        private String title;

        public EditTextDialogBuilder(Context context) {
            this.context = context;
            editText = new EditText(context);
        }

        public EditTextDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditTextDialogBuilder addAction(CharSequence str, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(str, listener));
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        /**
         * Builds a bare vertical layout from default widgets, without the library's dialog
         * styling, margins or button theming.
         */
        public QMUIDialog show() {
            final QMUIDialog dialog = new QMUIDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView tv = new TextView(context);
                tv.setText(title);
                root.addView(tv);
            }
            root.addView(editText);
            LinearLayout bar = new LinearLayout(context);
            for (int i = 0; i < actions.size(); i++) {
                final int index = i;
                final QMUIDialogAction action = actions.get(i);
                Button button = new Button(context);
                button.setText(action.text);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action.listener != null) action.listener.onClick(dialog, index);
                    }
                });
                bar.addView(button);
            }
            root.addView(bar);
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }
    }
}

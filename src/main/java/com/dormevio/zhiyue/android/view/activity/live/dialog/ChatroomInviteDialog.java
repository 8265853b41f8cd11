/*
 * Shows an invitation prompt with an inviter name and cancel and confirm buttons, in a full-width
 * sheet pinned to the bottom of the screen. The nested Builder does all the work. Its constructor
 * creates the dialog, inflates the layout and styles the window. The setters fill the name and
 * wire the buttons, and build() attaches the layout and returns the dialog. The dialog is not
 * cancelable, so the back key and outside touches do not close it.
 */
package com.dormevio.zhiyue.android.view.activity.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.guanquan.R;

public class ChatroomInviteDialog extends Dialog {

    public ChatroomInviteDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        public ChatroomInviteDialog dialog;
        public View view;
        public TextView name;
        public Button cancel, confirm;

        public Builder(Context context) {
            dialog = new ChatroomInviteDialog(context, R.style.MyDialogStyle);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_chatroom_invite, null);
            name = view.findViewById(R.id.name);
            cancel = view.findViewById(R.id.cancel);
            confirm = view.findViewById(R.id.confirm);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            // Zero decor padding together with a MATCH_PARENT width lets the layout reach both
            // screen edges.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            dialogWindow.setAttributes(lp);
            dialog.setCancelable(false);
        }

        /**
         * The layout becomes the content only here, but the setters act on views already found, so
         * they work before or after build().
         */
        public Dialog build() {
            dialog.setContentView(view);
            return dialog;
        }

        public Builder setInviterName(String n) {
            name.setText(n);
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener listener) {
            // The caller's listener runs first and the dialog is then dismissed, so callers need
            // not dismiss it themselves.
            cancel.setOnClickListener(v -> {
                listener.onClick(v);
                dialog.dismiss();
            });
            return this;
        }

        public Builder setConfirmClickListener(View.OnClickListener listener) {
            confirm.setOnClickListener(v -> {
                listener.onClick(v);
                dialog.dismiss();
            });
            return this;
        }
    }
}

/*
 * Shows a dismissible message sheet at the bottom of the screen with a description line and a
 * close button. The Builder constructor inflates the layout, makes the close button dismiss the
 * dialog, styles the window to full width, and allows cancelling by the back key or an outside
 * touch. setDesc fills the text and build() attaches the layout.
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

public class ChatroomToastDialog extends Dialog {

    public ChatroomToastDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        public ChatroomToastDialog dialog;
        public View view;
        public TextView name, desc;
        public Button closeBtn;

        public Builder(Context context) {
            dialog = new ChatroomToastDialog(context, R.style.MyDialogStyle);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_live_toast, null);
            name = view.findViewById(R.id.name);
            desc = view.findViewById(R.id.desc);
            closeBtn = view.findViewById(R.id.close_btn);

            // The close button needs no caller listener; it only dismisses the dialog.
            closeBtn.setOnClickListener(view -> dialog.dismiss());

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            dialogWindow.setAttributes(lp);
            // Unlike the confirm-style dialogs, this one may be closed without any button, by back
            // key or by a touch outside.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

        /**
         * Text set through setDesc lands on the inflated view whether it is called before or after
         * this.
         */
        public Dialog build() {
            dialog.setContentView(view);
            return dialog;
        }

        public Builder setDesc(String d) {
            desc.setText(d);
            return this;
        }
    }
}

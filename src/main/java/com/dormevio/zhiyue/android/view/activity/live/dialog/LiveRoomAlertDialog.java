/*
 * Asks the user to confirm or cancel an action, showing a message in a full-width bottom sheet
 * that the back key and outside touches cannot close. The Builder constructor inflates the layout,
 * finds the message view and both buttons, and styles the window. setContent sets the message, the
 * two listener setters wire the buttons, and build() attaches the layout and returns the dialog.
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

public class LiveRoomAlertDialog extends Dialog {

    public LiveRoomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        public LiveRoomAlertDialog dialog;
        public View view;
        public TextView content;
        public Button cancel, confirm;

        public Builder(Context context) {
            dialog = new LiveRoomAlertDialog(context, R.style.MyDialogStyle);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_live_alert, null);
            // This lookup takes its id constant from cn.jzvd.R, while the buttons use
            // com.guanquan.R.
            content = view.findViewById(cn.jzvd.R.id.content);
            cancel = view.findViewById(R.id.cancel);
            confirm = view.findViewById(R.id.confirm);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            dialogWindow.setAttributes(lp);
            // With cancelling off, the user closes the dialog through the cancel or confirm
            // handlers below.
            dialog.setCancelable(false);
        }

        public Dialog build() {
            dialog.setContentView(view);
            return dialog;
        }

        public Builder setContent(String msg) {
            content.setText(msg);
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener listener) {
            // Each button runs the caller's listener and then dismisses the dialog.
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

/*
 * Lets the user pick a user count of 1, 2 or 3 with radio buttons in a full-width bottom sheet,
 * and hands the choice to the caller on confirm. The radio group's listener keeps the Builder's
 * num field up to date. The confirm handler reads num at click time, so the value passed is the
 * last checked option. The Builder constructor wires the group and styles the window,
 * setConfirmClickListener wires the confirm button, and build() attaches the layout.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.guanquan.R;

public class LiveRoomSettingUserNumDialog extends Dialog {

    public LiveRoomSettingUserNumDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        /**
         * Starts at 1, so confirming before the group reports any change passes 1.
         */
        public int num = 1;
        public LiveRoomSettingUserNumDialog dialog;
        public View view;
        public RadioGroup radiogroup;
        public RadioButton ren1, ren2, ren3;
        public Button confirm;

        public Builder(Context context) {
            dialog = new LiveRoomSettingUserNumDialog(context, R.style.MyDialogStyle);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_user_num, null);
            // The confirm button is the view with the close_btn id in this layout.
            confirm = view.findViewById(R.id.close_btn);
            radiogroup = view.findViewById(R.id.choose_user_num_layout);
            ren1 = view.findViewById(R.id.radio1);
            ren2 = view.findViewById(R.id.radio2);
            ren3 = view.findViewById(R.id.radio3);
            radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any other checked id, such as -1 when the check is cleared, leaves num at
                    // its previous value.
                    switch (checkedId) {
                        case R.id.radio1:
                            num = 1;
                            break;
                        case R.id.radio2:
                            num = 2;
                            break;
                        case R.id.radio3:
                            num = 3;
                            break;
                    }
                }
            });

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            dialogWindow.setAttributes(lp);
        }

        public Dialog build() {
            dialog.setContentView(view);
            return dialog;
        }

        public Builder setConfirmClickListener(View.OnClickListener listener) {
            confirm.setOnClickListener(v -> {
                // the chosen user count travels to the listener as the view's tag
                v.setTag(num);
                // The listener can read the count with v.getTag(), which holds an Integer boxed
                // from num; the dialog closes right after it returns.
                listener.onClick(v);
                dialog.dismiss();
            });
            return this;
        }
    }
}

/*
 * Shows a user's avatar, name and description in a full-width bottom sheet. The Builder
 * constructor inflates the layout, makes the close button dismiss the dialog and styles the
 * window. The setters fill the views and build() attaches the layout. No cancelable flag is set
 * here, so the Dialog defaults for back key and outside touches apply.
 */
package com.dormevio.zhiyue.android.view.activity.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.guanquan.R;

import app.filter.ImageLoader2;

public class ChatroomUserInfoDialog extends Dialog {

    public ChatroomUserInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        public ChatroomUserInfoDialog dialog;
        public View view;
        public TextView name, desc;
        public ImageView img;
        public Button closeBtn;

        public Builder(Context context) {
            dialog = new ChatroomUserInfoDialog(context, R.style.MyDialogStyle);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_chatroom_userinfo, null);
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
            desc = view.findViewById(R.id.desc);
            closeBtn = view.findViewById(R.id.close_btn);

            // Closing needs no caller listener; the button only dismisses the dialog.
            closeBtn.setOnClickListener(view -> dialog.dismiss());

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

        public Builder setName(String n) {
            name.setText(n);
            return this;
        }

        public Builder setDesc(String d) {
            desc.setText(d);
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and empty strings alike, so either one shows the bundled
         * default avatar. Any other string is parsed as a Uri and handed to ImageLoader2 together
         * with the avatar placeholder. For example, setImg(null) gives the default image, while a
         * real address is loaded into the same ImageView.
         */
        public Builder setImg(String url) {
            if (!TextUtils.isEmpty(url)) {
                ImageLoader2.getInstance().displayUri(img, Uri.parse(url), ImageLoader2.getAvatarV1Placeholder());
            } else {
                img.setImageResource(R.drawable.default_avatar_ios7);
            }
            return this;
        }
    }
}

/*
 * Handles the reply to an unlike sent from the second header row. onBegin disables the row's like
 * button and shows a notice. handle enables the button again and, on success, clears the agreed
 * flag, takes one from the count and redraws the button with the like_with_num label.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import app.task.QueryTask;
import android.widget.Button;

import com.guanquan.R;

import app.task.ImageUploadTask2;

public class SecondUnlikeCallback implements QueryTask.QueryCallback {

    public final SecondLikeClickListener listener;

    public SecondUnlikeCallback(SecondLikeClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void handle(Exception ex, Object result, int arg2) {


        listener.activity.secondRow.findViewById(R.id.btn_like_user_second).setClickable(true);
        // An exception or a null result leaves the winner unchanged and shows an unlike failure
        // message.
        if (ex == null && result != null) {
            listener.winner.setAgrees(listener.winner.getAgrees() - 1);
            listener.winner.setAgreed(0);
            String feedCnt = listener.winner.getAgrees() + "";
            if (listener.winner.getAgrees() >= 10000) {
                feedCnt = listener.winner.getAgrees() / 10000 + "万";
            }
            // A count of 0 or below shows the plain label with no count. For example, a count of 1
            // drops to 0 and the parentheses disappear.
            if (listener.winner.getAgrees() <= 0) {
                ((Button) listener.activity.secondRow.findViewById(R.id.btn_like_user_second)).setText(listener.activity.getString(R.string.like_with_num));
            } else {
                String txt = listener.activity.getString(R.string.like_with_num) + "(" + feedCnt + ")";
                int nameLength = txt.indexOf("(");
                ((Button) listener.activity.secondRow.findViewById(R.id.btn_like_user_second)).setText(listener.activity.buildLikeText(txt, nameLength));
            }
        } else {

            listener.activity.notifyUser("取消点赞失败，请重试");
        }
    }

    @Override
    public void onBegin() {

        listener.activity.secondRow.findViewById(R.id.btn_like_user_second).setClickable(false);
        listener.activity.notifyUser(listener.activity.getString(R.string.grab_notice_setting));
    }
}

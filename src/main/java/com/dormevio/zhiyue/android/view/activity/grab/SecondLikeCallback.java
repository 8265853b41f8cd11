/*
 * Handles the reply to a like sent from the second header row. onBegin disables that row's like
 * button and shows a notice. handle enables the button again and, on success, marks the winner as
 * liked, adds one to its count and redraws the label through buildLikeText.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import app.task.QueryTask;
import android.widget.Button;

import com.guanquan.R;

import app.task.ImageUploadTask2;

public class SecondLikeCallback implements QueryTask.QueryCallback {

    public final SecondLikeClickListener listener;

    public SecondLikeCallback(SecondLikeClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void handle(Exception ex, Object result, int arg2) {


        // The button is enabled again before the result is checked, so a failed request cannot
        // leave it stuck.
        listener.activity.secondRow.findViewById(R.id.btn_like_user_second)
                .setClickable(true);
        // Success needs no exception and a non-null result; otherwise the winner is left
        // unchanged.
        if (ex == null && result != null) {
            listener.winner.setAgrees(listener.winner.getAgrees() + 1);
            listener.winner.setAgreed(1);
            String feedCnt = listener.winner.getAgrees() + "";
            // From 10000 up, the count is shown in whole 万 using integer division, so 12345
            // becomes "1万".
            if (listener.winner.getAgrees() >= 10000) {
                feedCnt = listener.winner.getAgrees() / 10000 + "万";
            }
            String txt = listener.activity.getString(R.string.grab_winner_user_liked_text) + "(" + feedCnt + ")";
            int nameLength = txt.indexOf("(");
            ((Button) listener.activity.secondRow.findViewById(R.id.btn_like_user_second)).setText(listener.activity.buildLikeText(txt, nameLength));
        } else {

            listener.activity.notifyUser("点赞失败，请重试");
        }
    }

    @Override
    public void onBegin() {

        listener.activity.secondRow.findViewById(
                R.id.btn_like_user_second).setClickable(false);
        listener.activity.notifyUser(listener.activity.getString(R.string.grab_notice_setting));
    }
}

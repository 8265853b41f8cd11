/*
 * Runnable that shows the controller's reply text view and sets a fixed notice text chosen by the
 * message type.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

class NewMsgTextUpdater implements Runnable {
    final String type;
    final NewMsgListener listener;


    NewMsgTextUpdater(NewMsgListener listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        // The view is made visible first, so a type other than 11 to 14 shows it with whatever
        // text it already held.
        this.listener.controller.replayText.setVisibility(View.VISIBLE);
        if ("11".equals(this.type)) {
            this.listener.controller.replayText.setText("有人赞了你的话题动态");
        } else if ("12".equals(this.type)) {
            this.listener.controller.replayText.setText("有人评论了你的话题动态");
        } else if ("13".equals(this.type)) {
            this.listener.controller.replayText.setText("有人赞了你的评论");
        } else if ("14".equals(this.type)) {
            this.listener.controller.replayText.setText("有人回复了你的评论");
        }
    }
}

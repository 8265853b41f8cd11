/*
 * Touch listener that passes the raw screen Y of each touch to the holder's activity when it is
 * one of three known types. It never consumes the event, so normal touch handling continues.
 */
package com.dormevio.zhiyue.android.holder;

import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

class TopicTouchListener implements View.OnTouchListener {

    private final SubjectArticleViewHolder owner;

    TopicTouchListener(SubjectArticleViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = (int) event.getRawY(); //当前屏幕的Y
        // The holder's context is read at touch time rather than stored here, so whatever the
        // holder holds at that moment is used.
        if (owner.context instanceof FixNavActivity) {
            ((FixNavActivity) owner.context).setTouchY(action);
        } else if (owner.context instanceof TopicMainActivity) {
            ((TopicMainActivity) owner.context).setTouchY(action);
        } else if (owner.context instanceof TopicListActivity) {
            ((TopicListActivity) owner.context).setTouchY(action);
        }
        return false;
    }
}

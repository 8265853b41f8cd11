/*
 * Touch listener that records the raw screen Y of each touch on the hosting activity when that
 * activity is one of four known types. It never consumes the event.
 */
package com.dormevio.zhiyue.android.holder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

class ScrollTouchListener implements View.OnTouchListener {

    private final BasePostsViewHolder owner;
    private final Context context;

    ScrollTouchListener(BasePostsViewHolder owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw Y is measured in screen coordinates rather than relative to the view, and it is
        // truncated to an int.
        int action = (int) event.getRawY(); //当前屏幕的Y
        if (context instanceof FixNavActivity) {
            ((FixNavActivity) context).setTouchY(action);
        } else if (context instanceof TopicMainActivity) {
            ((TopicMainActivity) context).setTouchY(action);
        } else if (context instanceof TopicListActivity) {
            ((TopicListActivity) context).setTouchY(action);
        } else if (context instanceof CorporateHomeActivity) {
            ((CorporateHomeActivity) context).setTouchY(action);
        }
        // Returning false lets the view and its parents keep handling the touch, so taps and
        // scrolling still work.
        return false;
    }
}

/*
 * Reports each touch-down on the comment list to the adapter's touchListener, if one is set.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements View.OnTouchListener {
    final ArticleCommentAdapter holder;

    CommentTouchListener(ArticleCommentAdapter holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (holder.touchListener != null) {
                holder.touchListener.onListTouched();
            }
        }
        // Returning false leaves the event unconsumed, so scrolling and clicks on the list still
        // work.
        return false;
    }
}

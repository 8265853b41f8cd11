/*
 * Reports the start of each touch on a comment view to the adapter's touch listener, if one is
 * set.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements View.OnTouchListener {

    final CommentAdapter owner;

    CommentTouchListener(CommentAdapter owner) {

        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.owner.touchListener != null) {

                this.owner.touchListener.onTouchDown();
            }

        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}

/*
 * Tracks the vertical drag direction on the load-more list by storing the finger-down y in
 * controller.playRatio and comparing each move against it. It always returns false, so the list
 * still handles every event itself.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.MotionEvent;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class TopicListTouchListener implements LoadMoreListView.OnTouchEventListener {
    final TopicMainActivityController controller;

    TopicListTouchListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.playRatio = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                controller.playRatio = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y=500 and a move to 420 gives SCROLL_UP; a move to 500 or 560
                // gives SCROLL_DOWN, since an equal y counts as down.
                if (event.getY() < controller.playRatio) {
                    controller.playDirection = TopicMainActivityController.SCROLL_UP;
                } else {
                    controller.playDirection = TopicMainActivityController.SCROLL_DOWN;
                }
                break;
            default:
                break;
        }
        return false;
    }
}

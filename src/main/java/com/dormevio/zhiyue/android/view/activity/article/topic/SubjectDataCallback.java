/*
 * Query callback that publishes a loaded list of subject tags as a sticky SubjectTagListEvent for
 * SubjectPostActivity.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import io.rong.eventbus.EventBus;

import com.dormevio.zhiyue.android.event.SubjectTagListEvent;
import app.task.QueryTask;

import java.util.List;

class SubjectDataCallback implements QueryTask.QueryCallback {
    final SubjectPostActivity activity;

    SubjectDataCallback(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception ex, Object data, int retCode) {
        // Errors, null data and empty lists publish nothing and leave the loading view as it is.
        if (ex == null && data != null) {
            List tagList = (List) data;
            if (tagList.size() > 0) {
                if (this.activity.loadingView != null) {
                    this.activity.loadingView.showLoading(true);
                }
                // The old sticky event is removed before posting, so a late subscriber sees only
                // the newest tag list.
                EventBus.getDefault().removeStickyEvent(SubjectTagListEvent.class);
                EventBus.getDefault().postSticky(new SubjectTagListEvent(tagList));
            }
        }
    }
}

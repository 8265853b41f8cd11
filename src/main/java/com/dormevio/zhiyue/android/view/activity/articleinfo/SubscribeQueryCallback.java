/*
 * Handles the subscribe-status answer. Only a result with no error, code 0 and data status 0 marks
 * the controller subscribed and registers its receiver; any other outcome is ignored.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import app.task.QueryTask;

class SubscribeQueryCallback implements QueryTask.QueryCallback {
    final ActivityController owner;
    final String clipId;

    SubscribeQueryCallback(final ActivityController owner, final String clipId) {
        this.owner = owner;
        this.clipId = clipId;
    }

    @Override
    public void handle(Exception e, Object data, int loadMode) {
        if (e == null && data != null) {
            QueryResult result = (QueryResult) data;
            if (result.getCode() == 0) {
                if (result.getData() != null && result.getData().getStatus() == 0) {
                    this.owner.subscribed = true;
                    // The receiver is registered under "pop_" plus the clip id; for example, clip
                    // 42 gives pop_42.
                    ZhiyueApplication.getInstance().registerLocalReceiver("pop_" + this.clipId, this.owner.subscribeReceiver);
                }
            }
        }
    }

    @Override
    public void onBegin() {
    }
}

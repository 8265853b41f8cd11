/*
 * Forwards a successful publish to the submission activity's onPublishSuccess; a failed publish
 * does nothing here.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.view.activity.admin.PublishHelper;

class TougaoPublishListener implements PublishHelper.PublishCallback {
    final HelpTougaoActivity activity;

    TougaoPublishListener(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed() {}

    @Override
    public void onSuccess() {
        this.activity.onPublishSuccess();
    }
}

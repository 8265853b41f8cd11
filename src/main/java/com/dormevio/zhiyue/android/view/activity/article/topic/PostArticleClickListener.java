/*
 * Handler for the post button: it either opens the post screen directly or shows a popup of post
 * options, then records the click twice.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PostArticleClickListener implements View.OnClickListener {
    final TopicMainActivityController controller;

    PostArticleClickListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Without a top bean, or when its clip topic id is 0 or below, no popup is shown and the
        // post screen opens at once.
        if (this.controller.topBean == null || this.controller.topBean.getClipTopicId() <= 0) {
            this.controller.openPostActivity();
        } else {
            this.controller.showPostPopup();
        }
        // Both records run on every click, whichever branch was taken.
        new UserClickCommiter(ZhiyueApplication.getInstance()).commitClick("20003", this.controller.subjectId);
        this.controller.logEvent("postArticle", "1", this.controller.clipId);
        NBSActionInstrumentation.onClickEventExit();
    }
}

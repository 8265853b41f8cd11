/*
 * Opens the simple home page of the ranked user whose avatar was tapped, passing on the reply
 * target given at construction. Each row gets its own listener, so user and target are fixed per
 * row.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicRankAvatarClickListener implements View.OnClickListener {
    final TopicMainActivityController controller;
    final UserProfileParams replyTarget;
    final VoUserMe user;

    TopicRankAvatarClickListener(TopicMainActivityController controller, VoUserMe user, UserProfileParams replyTarget) {
        this.controller = controller;
        this.user = user;
        this.replyTarget = replyTarget;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // user must be non-null or getUserId throws; the false flag and replyTarget are passed
        // through unchanged.
        PersonalHomeIntents.openUserHomeSimple(controller.activity, user.getUserId(), false, replyTarget);
        NBSActionInstrumentation.onClickEventExit();
    }
}

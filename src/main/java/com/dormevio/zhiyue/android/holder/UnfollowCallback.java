/*
 * Receives the outcome of an unfollow request and mirrors the follow callback. The button is
 * blocked while the request runs. On success it logs the change, marks the button and the user as
 * not followed, and informs the top bar if one is set. On failure it shows a toast. No
 * notification prompt is offered here.
 */
package com.dormevio.zhiyue.android.holder;

import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.ActionTracker.FollowValues;
import app.task.FollowTasks.FollowCallbackAdapter;

class UnfollowCallback extends FollowCallbackAdapter {

    private final SubjectArticleViewHolder owner;
    private final TextView followButton;
    private final UserInfo userInfo;

    UnfollowCallback(SubjectArticleViewHolder owner, TextView followButton,
                            final UserInfo userInfo) {
        this.owner = owner;
        this.followButton = followButton;
        this.userInfo = userInfo;
    }

    @Override
    public void onBegin() {
        followButton.setClickable(false);
    }

    @Override
    public void handle(Exception e, ActionMessage actionMessage) {
        followButton.setClickable(true);
        // Success also requires a non-null message with code 0, so a null message falls through to
        // the error branch and shows the generic text.
        if (e == null && actionMessage != null && actionMessage.getCode() == 0) {
            // Index 0 marks an unfollow here, where the follow callback logs 1.
            new ActionTracker().logSubjectFeedIndexed(FollowValues.FOLLOW, 0);
            owner.setFollowState(followButton, 0);
            userInfo.setFollowing(0);
            if (owner.topBar != null) {
                MixFeedClickMeta meta = new MixFeedClickMeta();
                meta.follow = userInfo.getFollowing();
                meta.userId = userInfo.getUserId();
                meta.cPostion = owner.pos;
                owner.topBar.onItemViewClick(owner.feedItem, R.id.tv_lilhu_attention, followButton, meta);
            }
        } else {
            String defaultErrorText = owner.context.getString(R.string.error_unknown);
            String errorText = e != null && e.getMessage() != null ? e.getMessage() : defaultErrorText;

            // A non-blank server message overrides the exception text.
            if (actionMessage != null && StringUtils.isNotBlank(actionMessage.getMessage())) {
                errorText = actionMessage.getMessage();
            }

            ToastUtils2.showToast(owner.context, errorText);
        }
    }
}

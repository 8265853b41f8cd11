/*
 * Receives the outcome of a follow request for one user shown in a holder. The button is disabled
 * while the request runs and is enabled again as soon as a result arrives. On success it logs the
 * follow, marks the button and the user as followed, and informs the top bar if one is set. It may
 * also offer a popup that leads to notification settings. On failure it shows a toast.
 */
package com.dormevio.zhiyue.android.holder;

import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.ActionTracker.FollowValues;
import app.task.FollowTasks.FollowCallbackAdapter;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;

class FollowCallback extends FollowCallbackAdapter {

    /**
     * Package-visible so the notification popup listeners can reach the holder's context through
     * this callback.
     */
    final SubjectArticleViewHolder owner;
    private final TextView followButton;
    private final UserInfo userInfo;

    FollowCallback(SubjectArticleViewHolder owner, TextView followButton,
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
        // Success needs no exception and a result code of 0.
        if (e == null && actionMessage.getCode() == 0) {
            new ActionTracker().logSubjectFeedIndexed(FollowValues.FOLLOW, 1);
            owner.setFollowState(followButton, 1);
            userInfo.setFollowing(1);
            if (owner.topBar != null) {
                MixFeedClickMeta meta = new MixFeedClickMeta();
                meta.follow = userInfo.getFollowing();
                meta.userId = userInfo.getUserId();
                meta.cPostion = owner.pos;
                owner.topBar.onItemViewClick(owner.feedItem, R.id.tv_lilhu_attention, followButton, meta);
            }

            // Offer to enable notifications after a follow if they are off
            if (!NotificationManagerCompat.from(owner.context).areNotificationsEnabled() && ModelHolder.zhiyueModel.isCanShowPop()) {
                // Records the show time and reports the popup before it appears; the two listeners
                // passed to the popup report which way it closes.
                ModelHolder.zhiyueModel.saveShowPopTime();
                ModelHolder.zhiyueModel.onNotifyCommit("", "3", "2");
                ConfirmPopup.show(owner.context, 1, 0, new NotificationClickListener(this), new NotificationDismissListener(this));
            }
        } else {
            String defaultErrorText = owner.context.getString(R.string.error_unknown);
            // Error text is chosen in this order: a non-blank server message wins, then the
            // exception message, then the generic unknown-error string.
            String errorText = e != null && e.getMessage() != null ? e.getMessage() : defaultErrorText;

            if (actionMessage != null && StringUtils.isNotBlank(actionMessage.getMessage())) {
                errorText = actionMessage.getMessage();
            }

            ToastUtils2.showToast(owner.context, errorText);
        }
    }
}

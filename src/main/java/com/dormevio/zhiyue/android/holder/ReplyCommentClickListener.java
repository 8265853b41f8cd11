/*
 * Tap handler that logs a comment action and opens the comment input screen for a reply to the
 * article itself rather than to any single comment.
 */
package com.dormevio.zhiyue.android.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.ActionTracker.FollowValues;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReplyCommentClickListener implements View.OnClickListener {

    private final BasePostsViewHolder owner;
    private final Context context;

    ReplyCommentClickListener(BasePostsViewHolder owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        new ActionTracker().logSubjectFeed(FollowValues.COMMENT);
        String hint = context.getString(R.string.hint_reply_owner);
        final boolean isSelf = owner.article.getCreator() != null && ModelHolder.zhiyueModel.isMe(owner.article.getCreator().getUserId());

        // Empty strings are sent for the target comment id, name and user. Request code 433
        // matches the comment-reply path, and the context must be an Activity for the cast. The
        // middle flag is true here, while the comment-reply path passes all three flags as false.
        CommentInputActivity.startForResult((Activity) context, 433,
                owner.article.getId(), owner.article.getItemId(), owner.article.getCreator() != null ? owner.article.getCreator().getUserId() : "", "", "", "", false, true, false);
    }

}

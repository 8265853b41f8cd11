/*
 * Tap handler for replying to a post's owner. After logging, an article that already has comments
 * opens its comment view. Otherwise it builds reply parameters and shows the inline reply panel of
 * the hosting screen when that screen is one of three known activity types. Any other host falls
 * back to opening the article detail.
 */
package com.dormevio.zhiyue.android.holder;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.ActionTracker.FollowValues;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.widget.ReplyInputPanel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReplyOwnerClickListener implements View.OnClickListener {

    private final BasePostsViewHolder owner;
    private final Context context;

    ReplyOwnerClickListener(BasePostsViewHolder owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        new ActionTracker().logSubjectFeed(FollowValues.COMMENT);
        // Any nonzero count, e.g. 5, takes this path and skips the reply panel entirely; only a
        // count of exactly 0 goes on.
        if (owner.article.getStat().getComments() != 0) {
            owner.openArticleComment(this.context, owner.article, true);
            return;
        }

        String   hint      = context.getString(R.string.hint_reply_owner);
        boolean  isSelf    = owner.article.getCreator() != null && ModelHolder.zhiyueModel.isMe(owner.article.getCreator().getUserId());

        ReplyInputPanel.ReplyInputParams params = ReplyInputPanel.ReplyInputParams.create(hint, owner.article.getId(), owner.article.getItemId(),
                "0", isSelf);

        // Defaults to "0" when the feed item or its area description is missing; otherwise the
        // area's id is used as returned.
        String areaId = "0";
        if (owner.feedItem != null && owner.feedItem.getAreaDesc() != null) {
            areaId = owner.feedItem.getAreaDesc().getAreaId();
        }

        // Hosts with an inline reply panel show it; others open the article
        final ReplyInputPanel input;
        // Each supported host supplies its own panel. Every branch sets the area id before calling
        // show with the same parameters, so a new host type needs both calls to behave the same
        // way.
        if (this.context instanceof FixNavActivity) {
            input = ((FixNavActivity) this.context).getReplyInputPanel();
            input.setAreaId(areaId);
            input.show(params);
        } else if (this.context instanceof TopicMainActivity) {
            input = ((TopicMainActivity) this.context).getReplyInputPanel();
            input.setAreaId(areaId);
            input.show(params);
        } else if (this.context instanceof TopicListActivity) {
            input = ((TopicListActivity) this.context).getReplyInputPanel();
            input.setAreaId(areaId);
            input.show(params);
        } else {
            // Hosts without an inline panel get the article detail, with true passed as the flag.
            owner.openArticleDetail(this.context, owner.article, true);
        }
    }
}

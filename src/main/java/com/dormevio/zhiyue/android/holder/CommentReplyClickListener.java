/*
 * Handles a tap on reply for one comment. It works out whether the article's clip is a video clip
 * and replaces three sticky bus events so later screens can read them. It then clears the owner's
 * tracking beans, refills them, and logs them as JSON. Finally it opens the comment input activity
 * aimed at that comment. All state it reads and writes lives on the owning holder, so cleanData
 * must run before the beans are filled.
 */
package com.dormevio.zhiyue.android.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import app.event.CommentEvent;
import com.dormevio.zhiyue.android.event.ListRefreshEvent;
import app.event.VideoClipEvent;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

@NBSInstrumented
class CommentReplyClickListener implements View.OnClickListener {

    private final SubjectArticleViewHolder owner;
    private final CommentBvo comment;

    CommentReplyClickListener(SubjectArticleViewHolder owner, final CommentBvo comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {

        final ClipMeta currentClip;
        // Stays -1 when the model, the clip list, the article or its clip id is missing, or when
        // the clip lookup returns null; otherwise it takes the clip's own flag.
        int isVideoContent = -1;
        if (ModelHolder.zhiyueModel != null && ModelHolder.zhiyueModel.getAppClips() != null && owner.article != null && !TextUtils.isEmpty(owner.article.getClipId())) {
             currentClip = ModelHolder.zhiyueModel.getAppClips().getClip(owner.article.getClipId());
             if (currentClip != null)
                 isVideoContent = currentClip.getIsVideoClip();
        }

        VideoClipEvent videoClipEvent = new VideoClipEvent(isVideoContent);
        // Each sticky event type is removed before posting, so only the newest one of that type
        // stays for later subscribers.
        EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
        EventBus.getDefault().postSticky(videoClipEvent);

        EventBus.getDefault().removeStickyEvent(ListRefreshEvent.class);
        EventBus.getDefault().postSticky(new ListRefreshEvent(false, false, 1));

        // Reset first so values from an earlier tap are not carried into this report.
        owner.cleanData();

        owner.eiSourceBean.setbType("20001");
        owner.eiSourceBean.setCe("fl");
        owner.eiDataBean.setClipId(owner.article != null ? owner.article.getClipId(): "");
        owner.eiDataBean.setItemId(owner.article != null ? owner.article.getItemId(): "");
        owner.eiDataBean.setTab(owner.feedItem != null && owner.feedItem.getSubject() != null ? owner.feedItem.getSubject().getSort(): "");
        owner.eiDataBean.setCc("c_t_l");
        owner.eventInfoBean.setD(owner.eiDataBean);
        owner.eventInfoBean.setS(owner.eiSourceBean);
        owner.eventInfoBean.setT("900002");
        new ActionTracker().logOriginalView("10008", new Gson().toJson(owner.eventInfoBean));

        EventBus.getDefault().removeStickyEvent(CommentEvent.class);
        String subjectId = owner.feedItem != null && owner.feedItem.getSubject() != null && !TextUtils.isEmpty(owner.feedItem.getSubject().getSubjectId()) ? owner.feedItem.getSubject().getSubjectId(): "";
        String sort = owner.feedItem != null && owner.feedItem.getSubject() != null && !TextUtils.isEmpty(owner.feedItem.getSubject().getSort()) ? owner.feedItem.getSubject().getSort(): "";
        String articleTag = owner.feedItem != null && !TextUtils.isEmpty(owner.feedItem.getType()) ? owner.feedItem.getType(): "";
        // A missing subject id, sort or feed type becomes an empty string; 33 is passed through
        // unchanged.
        EventBus.getDefault().postSticky(new CommentEvent(33, owner.article.getClipId(), subjectId, sort, articleTag));

        String userName = ArticleBuilder.transform(this.comment).getUserName();
        // Names longer than 10 characters are cut to their first 10 plus two dots, e.g. a
        // 12-character name becomes 10 characters followed by "..".
        if (userName.length() > 10) {
            userName = userName.substring(0, 10) + "..";
        }
        String hint = "回复 " + userName + "：";

        boolean isSelf = owner.article.getCreator() != null &&  ModelHolder.zhiyueModel.isMe(owner.article.getCreator().getUserId());

        // Request code 433 tags the result, and the host context must be an Activity for the cast.
        // A blank comment id, name or user id is sent as an empty string.
        CommentInputActivity.startForResult((Activity) owner.context, 433,
                owner.article.getId(), owner.article.getItemId(), owner.article.getCreator() != null ? owner.article.getCreator().getUserId() : "", StringUtils.isNotBlank(comment.getId()) ? comment.getId() : "",
                StringUtils.isNotBlank(comment.getName()) ? comment.getName() : "", StringUtils.isNotBlank(comment.getUserId()) ? comment.getUserId() : "", false, false, false);
    }

}

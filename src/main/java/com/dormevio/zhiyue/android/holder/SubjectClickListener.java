/*
 * Tap handler that opens the topic list for a subject. It takes the subject and clip ids from the
 * article info when that is present and from the topic bean otherwise, then tells the holder its
 * title changed.
 */
package com.dormevio.zhiyue.android.holder;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SubjectClickListener implements View.OnClickListener {

    private final SubjectArticleViewHolder owner;
    private final SubjectArticleInfo articleInfo;
    private final TopicListBean topicBean;
    private final Context context;

    SubjectClickListener(SubjectArticleViewHolder owner,
                                SubjectArticleInfo articleInfo, TopicListBean topicBean, Context context) {
        this.owner = owner;
        this.articleInfo = articleInfo;
        this.topicBean = topicBean;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        final String subjectId;
        final String clipId;

        // Article info takes precedence, and the topic bean is read only when the article info is
        // null, so at least one of the two must be non-null.
        if (this.articleInfo != null) {
            subjectId = this.articleInfo.getSubjectId();
            clipId = this.articleInfo.getClipId();
        } else {
            subjectId = this.topicBean.getSubjectId();
            clipId = this.topicBean.getClipId();
        }

        // The holder's source and list position are passed along with the ids.
        TopicListActivity.startTopicList(this.context, subjectId, clipId, owner.from, owner.pos);
        owner.onTitleChanged("contentTopic");
    }
}

/*
 * Click handler for one banner image: it reports the click for statistics, opens the item's link
 * through LinkJumper, and logs a banner click when the item carries show data.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import app.comment.LinkJumper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class ImageItemClickListener implements View.OnClickListener {
    final int position;
    final TopicImageAdapter adapter;
    final List list;
    final MixFeedItemBvo feedItem;

    ImageItemClickListener(TopicImageAdapter adapter, MixFeedItemBvo feedItem, int position, List list) {
        this.adapter = adapter;
        this.feedItem = feedItem;
        this.position = position;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Feed info takes priority; only items without it but with a link report a subject stamp,
        // and items with neither report nothing here.
        if (this.feedItem.getFeedInfo() != null) {
            StatisticalUtil.commitFeedClick(this.feedItem.getFeedInfo().getFeedId(), this.feedItem.getFeedInfo().getPosition(), this.feedItem.getType(), this.feedItem.getLinkId(), "1");
        } else if (this.feedItem.getLink() != null) {
            // The stamp uses a one-based position, so the first image (position 0) is reported as
            // 1.
            StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(this.adapter.controller.clipId, this.feedItem.getLink().getId(), this.position + 1, this.adapter.controller.subjectId));
        }
        // The element at this position must implement LinkJumper.LinkInfo, or the cast throws.
        LinkJumper.jump(this.adapter.controller.activity, (LinkJumper.LinkInfo) this.list.get(this.position), ActionTracker.SourceValues.BANNER, this.position);
        if (this.feedItem.getShow() != null) {
            // Unlike the stamp, the banner click log keeps the zero-based position, e.g. "0" for
            // the first image.
            this.adapter.controller.logBannerClick(this.position + "", this.feedItem.getShow().getItemId());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

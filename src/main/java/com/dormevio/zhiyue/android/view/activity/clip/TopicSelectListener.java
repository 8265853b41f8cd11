/*
 * Opens the topic list for a clicked topic, using its subject and clip ids with the arguments
 * "other" and 0. When the topic carries an article, it also commits a subject statistic with the
 * clip id, article item id, position and subject id.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.feed.TopicFeed.TopicClickCallback;

class TopicSelectListener implements TopicClickCallback {

	final ClipFeedAdapter adapter;

	TopicSelectListener(ClipFeedAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * topicFeedListener
	 */
	@Override
	public void onTopicClick(TopicListBean bean) {
		// A null bean is ignored. A topic without an article still opens the list but records no
		// statistic.
		if (bean != null) {
			TopicListActivity.startTopicList(adapter.host.context, bean.getSubjectId(), bean.getClipId(), "other", 0);
			ArticleBvo articleBvo = bean.getArticleBvo();
			if (articleBvo != null) {
				StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(bean.getClipId(), articleBvo.getItemId(), bean.getPostion(),bean.getSubjectId()));
			}
		}
	}
}

/*
 * Handles a tap on a row's referenced article. It opens the article through the adapter's
 * logAndOpen, which logs the view and opens the article by id through the activity's link
 * controller. It then commits a statistics stamp: MY_COMMENT when the model's isMe check matches
 * the profile's userId, and USER_COMMENT otherwise.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.comment.GenericListController;

@NBSInstrumented
class ArticleClickListener implements View.OnClickListener {

	private final CommentAdapter adapter;

	private final MixFeedItemBvo.RefArticle article;

	/**
	 * Captured when the row is bound, so the stamp carries the row index the item had at that
	 * time.
	 */
	private final GenericListController.ItemPosition position;

	public ArticleClickListener(CommentAdapter adapter, MixFeedItemBvo.RefArticle article,
			GenericListController.ItemPosition position) {
		this.adapter = adapter;
		this.article = article;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		adapter.logAndOpen(article.getItemId(), false);
		if (adapter.activity.model.isMe(adapter.activity.userId)) {
			StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.MY_COMMENT,
					article.getId(), position.getPosition(), ViewArticleCommiter.CatType.UNKNOW));
		} else {
			StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.USER_COMMENT,
					article.getId(), position.getPosition(), ViewArticleCommiter.CatType.UNKNOW));
		}
		NBSActionInstrumentation.onClickEventExit();
	}

}

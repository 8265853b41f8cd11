/*
 * Records click statistics when an article card in the clip feed is handled. It first sets the
 * current statistic source from the source type. It then turns the adapter position into a feed
 * index and commits an article-click event. The header, pin counts and clip state are read from
 * the adapter at click time.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.main.MainFeedHelper;
import com.dormevio.zhiyue.android.view.commen.ArticleHandler;

class ArticleClickHandler extends ArticleHandler {

	final ClipFeedAdapter adapter;
	final CardMetaAtom atom;
	final int sourceType;
	final int position;

	ArticleClickHandler(ClipFeedAdapter clipFeedAdapter, CardMetaAtom atom, int sourceType, int position) {
		this.adapter = clipFeedAdapter;
		this.atom = atom;
		this.sourceType = sourceType;
		this.position = position;
	}

	@Override
	public void articleHandle(VoArticleDetail voArticleDetail, ClipMeta clipMeta, FeedInfoBvo feedInfoBvo) {
		DataStatistic statistic;
		if (atom.getClip() != null && atom.getClip().getMeta() != null) {
			// Source type 2 tags the statistic as "article_top" and type 0 as "cl_list". Any other
			// type leaves the current statistic unchanged, and both branches need the clip and its
			// meta to be non-null.
			if (sourceType == 2) {
				statistic = ZhiyueApplication.getInstance().getDataStatistic();
				ZhiyueApplication.getInstance().getDataStatistic().getClass();
				statistic.setCurrent("article_top", atom.getClip().getMeta().getItemId());
			} else if (sourceType == 0) {
				statistic = ZhiyueApplication.getInstance().getDataStatistic();
				ZhiyueApplication.getInstance().getDataStatistic().getClass();
				statistic.setCurrent("cl_list", atom.getClip().getMeta().getItemId());
			}
		}

		// Converts the list row into an index among feed items. A header block takes two rows, and
		// when type-one pins exist, a row past pinCount shifts one more. Example: position 7 with
		// a header, pinCount 3 and pinTypeOneCount 1 gives 7-2-1 = 4.
		int pos = this.position;
		if (adapter.hasHeaderBlock())
			pos = this.position - 2;
		if ((adapter.pinCount > 0 && adapter.pinTypeOneCount > 0) && this.position >= adapter.pinCount + 1)
			pos--;

		// Without the mixed feed item or its article no event is committed, though the statistic
		// source above may already have been set.
		if (atom.getMixFeedItemBvo() == null || atom.getMixFeedItemBvo().getArticle() == null)
			return;

		VoArticleDetail articleDetail = atom.getMixFeedItemBvo().getArticle();
		// A missing area description yields an empty area id rather than null.
		String areaId = atom.getMixFeedItemBvo().getAreaDesc() == null ? "" : atom.getMixFeedItemBvo().getAreaDesc().getAreaId();
		MainFeedHelper navigator = adapter.navigator;
		// The pinned flag comes from this article's own pin value being positive, separate from
		// the adapter-wide pin count.
		StatisticalUtil.commit(MainFeedHelper.articleClickEvent(articleDetail.getId(), adapter.clipState, articleDetail.getPin() > 0, adapter.pinCount, pos, ViewArticleCommiter.getCatType(articleDetail), areaId));
	}
}

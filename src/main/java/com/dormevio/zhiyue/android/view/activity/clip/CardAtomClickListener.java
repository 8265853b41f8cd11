/*
 * Handles taps on a card atom. When the linked item is an article with a link id, it commits a
 * link statistic. It then hands the item to LinkJumper for navigation from the host's activity.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import app.util.StringUtils;
import app.comment.LinkJumper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardAtomClickListener implements View.OnClickListener {

	final ClipFeedAdapter adapter;
	final CardMetaAtom atom;

	CardAtomClickListener(ClipFeedAdapter clipFeedAdapter, CardMetaAtom atom) {
		this.adapter = clipFeedAdapter;
		this.atom = atom;
	}

	/**
	 * add autoTrace
	 */
	@Override
	public void onClick(View v) {
		// Tracing enter and exit calls bracket the handler.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		MixFeedItemBvo itemBvo = atom.getMixFeedItemBvo();

		// The stamp needs the link type to be exactly "article" and a non-blank link id. Other
		// link types still jump, but without a stamp.
		if (itemBvo != null && StringUtils.isNotBlank(itemBvo.getLinkType()) &&
				StringUtils.equals("article", itemBvo.getLinkType()) &&
				StringUtils.isNotBlank(itemBvo.getLinkId())) {
			StatisticalUtil.commit(ViewArticleCommiter.linkStamp(itemBvo.getClipId(),
					itemBvo.getLinkId(), itemBvo.getPostion(), ViewArticleCommiter.CatType.UNKNOW));
		}
		// The host context is cast to Activity, so the adapter's host must be attached to an
		// activity. The item is passed without a null check.
		LinkJumper.jump((Activity) adapter.host.getContext(), atom.getMixFeedItemBvo());
		NBSActionInstrumentation.onClickEventExit();
	}
}

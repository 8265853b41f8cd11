/*
 * Blocks a mixed feed item. It first removes the item from the card link and refreshes the list,
 * then asks the model to kill the feed by its dynamic kid.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;

/**
 * 屏蔽mix
 */
class FeedKillListener implements CommentHelper.ShareCallback {

	final ClipFeedAdapter adapter;

	FeedKillListener(ClipFeedAdapter clipFeedAdapter) {
		adapter = clipFeedAdapter;
	}

	@Override
	public void onKill(MixFeedItemBvo mixFeedItemBvo) {
		adapter.cardData.getCardLink().removeAtom(mixFeedItemBvo);
		adapter.notifyDataSetChanged();
		// The item's dynamic must be non-null here, since its kid is read without a check.
		ZhiyueApplication.getInstance().getZhiyueModel().userkillNewFeed(this, mixFeedItemBvo.getDynamic().getKid(), new KillFeedCallback(this));
	}
}

/*
 * Removes a mixed feed item from the adapter's card link and refreshes the list, without the model
 * request that the kill path makes.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;

class RemoveAtomListener implements CommentHelper.FeedRemoveCallback {

	final ClipFeedAdapter adapter;

	RemoveAtomListener(ClipFeedAdapter clipFeedAdapter) {
		adapter = clipFeedAdapter;
	}

	@Override
	public void onRemove(MixFeedItemBvo mixFeedItemBvo) {
		adapter.cardData.getCardLink().removeAtom(mixFeedItemBvo);
		adapter.notifyDataSetChanged();
	}
}

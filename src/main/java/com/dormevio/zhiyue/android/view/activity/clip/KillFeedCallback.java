/*
 * Typed callback for the kill-feed request that keeps a reference to the FeedKillListener that
 * issued it.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.okhttplib.callback.BaseCallback;

class KillFeedCallback extends BaseCallback<VoActionResult> {

	final FeedKillListener parent;

	KillFeedCallback(FeedKillListener feedKillListener) {
		parent = feedKillListener;
	}

}

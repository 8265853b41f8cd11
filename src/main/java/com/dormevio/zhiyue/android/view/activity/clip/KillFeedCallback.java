package com.dormevio.zhiyue.android.view.activity.clip;

import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;

/**
 * Callback for the kill request; keeps the listener that sent it.
 */
class KillFeedCallback extends com.okhttplib.a.e_2<VoActionResult> {

	final FeedKillListener parent;

	KillFeedCallback(FeedKillListener feedKillListener) {
		parent = feedKillListener;
	}

}

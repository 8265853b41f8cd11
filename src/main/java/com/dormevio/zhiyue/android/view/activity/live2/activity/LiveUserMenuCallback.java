/*
 * Ties a BaseLiveRoomOperator over LiveUserBean to one LiveVideoRoomActivity; it adds no overrides
 * and only keeps the activity reference.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.view.activity.livebase.callback.base.BaseLiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

class LiveUserMenuCallback extends BaseLiveRoomOperator<LiveUserBean> {
    final LiveVideoRoomActivity activity;

    LiveUserMenuCallback(LiveVideoRoomActivity activity) {
        this.activity = activity;
    }
}

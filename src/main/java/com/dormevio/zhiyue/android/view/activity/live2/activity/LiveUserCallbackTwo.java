/*
 * A LiveUserBean operator that holds the master video room activity and, like LiveUserCallbackOne,
 * adds nothing to BaseLiveRoomOperator.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.view.activity.livebase.callback.base.BaseLiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

class LiveUserCallbackTwo extends BaseLiveRoomOperator<LiveUserBean> {

    final LiveMasterVideoRoomActivity activity;

    LiveUserCallbackTwo(LiveMasterVideoRoomActivity activity) {
        this.activity = activity;
    }
}

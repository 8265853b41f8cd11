/*
 * Room operator that adds nothing and only inherits BaseLiveRoomOperator.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.livebase.callback.base.BaseLiveRoomOperator;

public class NineRoomExtras extends BaseLiveRoomOperator {
}

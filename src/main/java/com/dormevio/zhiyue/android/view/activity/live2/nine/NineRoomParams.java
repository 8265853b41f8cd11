/*
 * Room parameter type that adds nothing to DefaultLiveRoom. Its constructor passes the key, user
 * id, phone number, room type, token, user signature list and room operator straight to the
 * parent, in the same order.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.base.BaseLiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.def.DefaultLiveRoom;

import java.util.List;

public class NineRoomParams extends DefaultLiveRoom {
    public NineRoomParams(String apiKey, String userId, String mobileNum, LiveRoomOperator.RoomType type,
                          String userToken, List<LiveUser> userSigList,
    BaseLiveRoomOperator operator) {
        super(apiKey, userId, mobileNum, type, userToken, userSigList, operator);
    }
}

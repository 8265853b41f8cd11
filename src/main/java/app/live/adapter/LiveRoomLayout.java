/*
 * A QiniuLiveRoom subclass whose only addition is a constructor that passes the token, ids, room
 * type, name, member views and user console straight to the parent.
 */
package app.live.adapter;

import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;

import app.live.room.RoomMember;
import app.live.room.qiniu.QiniuLiveRoom;
import app.live.user.console.BaseUserConsole;

import java.util.List;

public class LiveRoomLayout extends QiniuLiveRoom {

    public LiveRoomLayout(String roomToken, String userId, String imRoomId, UserConsole.RoomEnum roomType, String roomName, List<RoomMember> viewList,
                          BaseUserConsole userConsole) {
        super(roomToken, userId, imRoomId, roomType, roomName, viewList, userConsole);
    }
}

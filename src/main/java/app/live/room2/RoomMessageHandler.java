package app.live.room2;

import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomMsgCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomOperateCallback;

/**
 * T is the message type shared by sendMessage and the message callback.
 */
public interface RoomMessageHandler<T,U> {
    void joinRoom(String token);
    void sendMessage(T message);
    void leaveRoom();

    void setCallbacks(LiveRoomMsgCallback<T> messageCallback, LiveRoomOperateCallback operateCallback);
}

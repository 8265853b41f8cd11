package app.live.room.base;

import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomMsgCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomOperateCallback;

import app.live.room2.RoomMessageHandler;

import lombok.Getter;

/**
 * Lombok skips generating getRoomId because it is written out explicitly. It still generates
 * getters for the other fields.
 */
@Getter
public abstract class AbstractLiveRoomController<T,U> implements RoomMessageHandler<T,U>{

    public U roomData;
    public LiveRoomMsgCallback<T> msgCallback;
    public LiveRoomOperateCallback operateCallback;

    public String getRoomId() {
        return roomId;
    }

    public String roomId;

    @Override
    public void setCallbacks(LiveRoomMsgCallback<T> messageCallback, LiveRoomOperateCallback operateCallback) {
        this.msgCallback = messageCallback;
        this.operateCallback = operateCallback;
    }

    /**
     * Room id and room data are always set together.
     */
    public void setRoomData(String roomId,U roomData) {
        this.roomId = roomId;
        this.roomData = roomData;
    }

}

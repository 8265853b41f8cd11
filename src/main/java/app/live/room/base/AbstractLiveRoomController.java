package app.live.room.base;

import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomMsgCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomOperateCallback;

import app.live.room2.RoomMessageHandler;

/**
 * Holds the room id and data and the message and operate callbacks the room reports to.
 */
public abstract class AbstractLiveRoomController<T,U> implements RoomMessageHandler<T,U>{

    public U roomData;
    public LiveRoomMsgCallback<T> msgCallback;
    public LiveRoomOperateCallback operateCallback;

    public String getRoomId() {
        return roomId;
    }

    public U getRoomData() {
        return roomData;
    }

    public LiveRoomMsgCallback<T> getMsgCallback() {
        return msgCallback;
    }

    public LiveRoomOperateCallback getOperateCallback() {
        return operateCallback;
    }

    public String roomId;

    @Override
    public void setCallbacks(LiveRoomMsgCallback<T> messageCallback, LiveRoomOperateCallback operateCallback) {
        this.msgCallback = messageCallback;
        this.operateCallback = operateCallback;
    }

    /** Enters the room as self: the room id and data are kept for the messages that follow. */
    public void joinRoom(String roomId, U self) {
        setRoomData(roomId, self);
    }

    /**
     * Room id and room data are always set together.
     */
    public void setRoomData(String roomId,U roomData) {
        this.roomId = roomId;
        this.roomData = roomData;
    }

}

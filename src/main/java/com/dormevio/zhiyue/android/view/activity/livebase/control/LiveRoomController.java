/*
 * Sends live-room requests through the application's model and receives their replies in callbacks
 * bound to this controller. Each request passes this controller to the model along with a callback
 * that holds it. When the reply comes back, the callback reads the controller's listener and
 * reports a LiveRoomEvent to it. Nothing is returned from these methods; results reach callers
 * only through that listener.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.base.BaseLiveRoomOperator;

public class LiveRoomController extends BaseLiveRoomOperator implements LiveRoomOperator {

    @Override
    public void leaveRoom(String streamId) {
        // The reply is reported as LEAVE_LIVE_ROOM by LeaveLiveRoomCallback.
        ZhiyueApplication.getInstance().getZhiyueModel().leaveLiveRoom(this, streamId, 1, new LeaveLiveRoomCallback(this));
    }

    @Override
    public void closeRoom(String streamId) {

    }

    @Override
    public void kickOutMic2(String streamId, String anchorId) {
        // Only anchorId is sent; streamId is not used. The reply is reported as LEAVE_MIC by
        // LeaveMicCallback.
        ZhiyueApplication.getInstance().getZhiyueModel().leaveMic(this, anchorId, new LeaveMicCallback(this));
    }

    @Override
    public void inviteJoinMic2(String guestId, int micIndex, String anchorId) {

    }

    @Override
    public void resetRoomState(String guestId, String anchorId) {

    }

    @Override
    public void notifyUserEvent(String anchorId, String guestId) {

    }

    @Override
    public void kickOutLiveRoom2(String guestId, String anchorId) {

    }

    @Override
    public void applyJoinMic2(String anchorId, int micIndex) {

    }

    @Override
    public void joinMic2(String anchorId, int micIndex, String guestId) {

    }

    @Override
    public void operateMic2(boolean connect, String guestId, String anchorId) {
        // status 0 cancels the mute, 1 applies it
        int status = connect ? 0 : 1;
        // The same status goes to the callback to pick the event. For example, connect=true gives
        // 0, which becomes SELF_MUTE_MIC_CANCEL; connect=false gives 1, which becomes
        // SELF_MUTE_MIC.
        ZhiyueApplication.getInstance().getZhiyueModel().operateMic(this, guestId, anchorId, status, new OperateMicCallback(this, status));
    }

    @Override
    public void operateCamera2(boolean connect, String guestId, String anchorId) {
        // Same mapping as operateMic2: true gives 0 and is reported as SELF_MUTE_CAMERA_CANCEL,
        // false gives 1 and is reported as SELF_MUTE_CAMERA.
        int status = connect ? 0 : 1;
        ZhiyueApplication.getInstance().getZhiyueModel().operateCamera(this, guestId, anchorId, status, new OperateCameraCallback(this, status));
    }

    @Override
    public void updateCameraState(boolean connect, String guestId) {

    }

    @Override
    public void setMicRole(String anchorId, String guestId, int state) {

    }

    @Override
    public void updateRoomStatus(String guestId, int status) {

    }

}

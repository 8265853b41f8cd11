/*
 * Audience-side operator that sends leave-room, apply-join-mic and join-mic requests through the
 * application's ZhiyueModel, each with a callback that reports to this operator's listener. Every
 * other action is overridden with an empty body, so for an audience operator those actions neither
 * touch the BaseLiveRoom nor forward to a next operator.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.base.BaseLiveRoomOperator;

public class AudienceLiveRoomOperator extends BaseLiveRoomOperator implements LiveRoomOperator {

    @Override
    public void leaveRoom(String roomId) {
        // Replaces the base behaviour entirely: the local room is not left and nothing is
        // forwarded. Only the request is sent, with a fixed 0 argument.
        ZhiyueApplication.getInstance().getZhiyueModel().leaveLiveRoom(this, roomId, 0,
                new LeaveRoomCallback(this));
    }

    @Override
    public void applyJoinMic2(String roomId, int position) {
        ZhiyueApplication.getInstance().getZhiyueModel().applyJoinMic(this, roomId, position,
                new ApplyJoinMicCallback(this));
    }

    @Override
    public void joinMic2(String roomId, int position, String userId) {
        // Unlike applyJoinMic2, this request carries userId and position but not roomId.
        ZhiyueApplication.getInstance().getZhiyueModel().joinMic(this, userId, position,
                new JoinMicCallback(this));
    }



    @Override
    public void closeRoom(String roomId) {
    }


    @Override
    public void updateRoomStatus(String roomId, int role) {
    }



    @Override
    public void kickOutLiveRoom2(String roomId, String userId) {
    }

    @Override
    public void notifyUserEvent(String roomId, String userId) {
    }

    @Override
    public void resetRoomState(String roomId, String userId) {
    }

    @Override
    public void operateCamera2(boolean status, String roomId, String userId) {
    }

    @Override
    public void operateMic2(boolean status, String roomId, String userId) {
    }

    @Override
    public void updateCameraState(boolean status, String roomId) {
    }

    @Override
    public void inviteJoinMic2(String roomId, int position, String userId) {
    }

    @Override
    public void setMicRole(String roomId, String userId, int role) {
    }

    @Override
    public void kickOutMic2(String roomId, String userId) {
    }

}

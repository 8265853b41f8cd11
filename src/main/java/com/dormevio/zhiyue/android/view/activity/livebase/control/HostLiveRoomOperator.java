/*
 * Host-side operator that turns room closing, kicks, camera and mic control, mic invites, agreeing
 * to join and mic-role changes into ZhiyueModel requests, each with its own callback that reports
 * to this operator's listener. None of its overrides calls super, so nothing is forwarded down the
 * chain or applied to the local BaseLiveRoom; the remaining actions have empty bodies.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.base.BaseLiveRoomOperator;

public class HostLiveRoomOperator extends BaseLiveRoomOperator implements LiveRoomOperator {


    @Override
    public void closeRoom(String roomId) {
        ZhiyueApplication.getInstance().getZhiyueModel().closeLiveRoom(this, roomId,
                new CloseRoomCallback(this));
    }


    @Override
    public void updateRoomStatus(String roomId, int role) {
    }


    @Override
    public void resetRoomState(String roomId, String userId) {
    }

    @Override
    public void leaveRoom(String roomId) {
    }



    @Override
    public void kickOutLiveRoom2(String roomId, String userId) {

        ZhiyueApplication.getInstance().getZhiyueModel().kickOutLiveRoom(this, userId, roomId,0,
                new KickOutRoomCallback(this));
    }

    @Override
    public void operateCamera2(boolean status, String roomId, String userId) {

        // status true sends 0 and false sends 1; the same value is given to
        // SelfCameraMuteCallback.
        int cameraUserState = status ? 0 : 1;
        ZhiyueApplication.getInstance().getZhiyueModel().operateCamera(this, roomId, userId,cameraUserState,
                new SelfCameraMuteCallback(this, cameraUserState));

    }

    @Override
    public void updateCameraState(boolean status, String roomId) {
    }




    @Override
    public void operateMic2(boolean status, String roomId, String userId) {

        // Uses the same encoding as the camera: true maps to 0 and false to 1.
        int muteState = status ? 0 : 1;
        ZhiyueApplication.getInstance().getZhiyueModel().operateMic(this, roomId, userId, muteState,
                new SelfMicMuteCallback(this, muteState));
    }


    @Override
    public void notifyUserEvent(String event, String userId) {
    }



    @Override
    public void inviteJoinMic2(String roomId, int position, String userId) {

        ZhiyueApplication.getInstance().getZhiyueModel().inviteJoinMic(this, roomId, userId, position,
                new InviteJoinMicCallback(this));
    }

    @Override
    public void applyJoinMic2(String roomId, int position) {
    }

    @Override
    public void joinMic2(String roomId, int position, String userId) {

        // The request carries userId and roomId; position is not sent.
        ZhiyueApplication.getInstance().getZhiyueModel().agreeJoinMic(this, userId, roomId,
                new AgreeJoinMicCallback(this));
    }

    @Override
    public void kickOutMic2(String roomId, String userId) {

        ZhiyueApplication.getInstance().getZhiyueModel().kickOutMic(this, roomId, userId,
                new KickOutMicCallback(this, roomId));
    }

    @Override
    public void setMicRole(String roomId, String userId, int role) {

        // 将角色映射为麦克风操作类型
        int roleType=1;
        // Traced mapping: role 0 gives 2, role 1 gives 3, role 2 gives 0, and any other value,
        // such as 3 or -1, falls to 1. The switch always overwrites the initial 1.
        switch (role)
        {
            case 0:
                roleType = role == 0 ? 2 : 3;
                break;
            case 1:
                roleType = role == 0 ? 2 : 3;
                break;
            case 2:
                roleType = 0;
                break;
            default:
                roleType = 1;

        }

        // The mapped roleType, not the raw role, is sent, and ForceMuteMicCallback receives the
        // roomId.
        ZhiyueApplication.getInstance().getZhiyueModel().operateMic(this, userId, roomId, roleType,
                new ForceMuteMicCallback(this,roomId));
    }

}

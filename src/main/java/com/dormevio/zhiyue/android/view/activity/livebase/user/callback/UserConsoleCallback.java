/*
 * Reports the outcome of a user-console operation. Success arrives through onActionResult with an
 * untyped payload, and failure arrives through onActionError with a code and message. Both are
 * tagged with the UserActionEnum constant of the operation.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.user.callback;

/**
 * @Description: 用户回调
 */

public interface UserConsoleCallback {

    //操作成功
    void onActionResult(UserActionEnum action, Object data);

    //操作失败
    void onActionError(UserActionEnum action, int errorCode, String errorMsg);

    enum UserActionEnum {
        CREATE_LIVE_ROOM(0,"createLiveRoom"),
        CLOSE_LIVE_ROOM(1,"closeLiveRoom"),
        INVITE_JOIN_MIC(2,"inviteJoinMic"),
        KICK_OUT_MIC(3,"kickOutMic"),
        FORCE_MUTE_MIC(4,"forceMuteMic"),
        KICK_OUT_LIVE_ROOM(5,"kickOutLiveRoom"),
        JOIN_LIVE_ROOM(6,"joinLiveRoom"),
        LEAVE_LIVE_ROOM(7,"leaveLiveRoom"),
        APPLY_JOIN_MIC(8,"applyJoinMic"),
        AGREE_JOIN_MIC(9,"agreeJoinMic"),
        REFUSE_JOIN_MIC(10,"refuseJoinMic"),
        LEAVE_MIC(11,"leaveMic"),
        SELF_MUTE_MIC_CANCEL(12,"selfMuteMicCancel"),
        SELF_MUTE_MIC(13,"selfMuteMic"),
        SELF_MUTE_CAMERA_CANCEL(14,"selfMuteCameraCancel"),
        SELF_MUTE_CAMERA(15,"selfMuteCamera");

        private UserActionEnum(int code, String value){
            this.value = value;
        }
        /**
         * camelCase action name, for example SELF_MUTE_MIC gives "selfMuteMic"; each mute and its
         * cancel are separate constants.
         */
        public String value;
    }
}

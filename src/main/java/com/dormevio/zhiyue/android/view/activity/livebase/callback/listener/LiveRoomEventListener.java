package com.dormevio.zhiyue.android.view.activity.livebase.callback.listener;

/**
 * Receives the outcome of each request an operator sends. A callback calls exactly one of these
 * per response, or none when no listener is set.
 */
public interface LiveRoomEventListener {

    /**
     * 成功
     * @param event     事件类型
     * @param result    结果对象
     */
    void onSuccess(LiveRoomEvent event, Object result);

    /**
     * 失败
     * @param event     事件类型
     * @param code      错误码
     * @param msg       错误信息
     */
    void onError(LiveRoomEvent event, int code, String msg);

    /**
     * 枚举  直播事件类型
     */
    enum LiveRoomEvent {
        /**
         * eventCode matches each constant's declared position, 0 to 15. Inserting a constant in
         * the middle would make the code differ from the ordinal.
         */
        CREATE_LIVE_ROOM(0, "createLiveRoom"),                 // 创建直播间
        CLOSE_LIVE_ROOM(1, "closeLiveRoom"),                   // 关闭直播间
        INVITE_JOIN_MIC(2, "inviteJoinMic"),                   // 邀请用户上麦
        KICK_OUT_MIC(3, "kickOutMic"),                         // 提出麦上用户
        FORCE_MUTE_MIC(4, "forceMuteMic"),                     // 禁止直播间麦克风开启
        KICK_OUT_LIVE_ROOM(5, "kickOutLiveRoom"),              // 提出直播间用户
        JOIN_LIVE_ROOM(6, "joinLiveRoom"),                     // 加入直播间
        LEAVE_LIVE_ROOM(7, "leaveLiveRoom"),                   // 退出直播间
        APPLY_JOIN_MIC(8, "applyJoinMic"),                     //申请上麦
        AGREE_JOIN_MIC(9, "agreeJoinMic"),                     //同意上麦
        REFUSE_JOIN_MIC(10, "refuseJoinMic"),                  // 拒绝上麦
        LEAVE_MIC(11, "leaveMic"),                             // 下麦
        SELF_MUTE_MIC_CANCEL(12, "selfMuteMicCancel"),         // 取消禁止麦克风开启
        SELF_MUTE_MIC(13, "selfMuteMic"),                      // 禁止麦克风开启
        SELF_MUTE_CAMERA_CANCEL(14, "selfMuteCameraCancel"),   // 取消禁止摄像头开启
        SELF_MUTE_CAMERA(15, "selfMuteCamera");                // 禁止摄像头开启
        private int eventCode;
        private String eventName;

        LiveRoomEvent(int eventCode, String eventName) {
            this.eventCode = eventCode;
            this.eventName = eventName;
        }
    }
}

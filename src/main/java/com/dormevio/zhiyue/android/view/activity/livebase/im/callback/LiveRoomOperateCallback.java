/*
 * A listener for live-room events in four groups: room, mic-seat, mute and other operations. Each
 * group has its own callback and enum of actions, and each callback gets the room and user ids.
 * Only room operations carry a second user id (targetId), and only mic operations carry a seat
 * index.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.callback;

public interface LiveRoomOperateCallback {
    void onRoomOperate(String roomId, String userId, String targetId, LiveRoomOperateCallback.RoomOperate operate);

    void onMicOperate(String roomId, int index, String userId, LiveRoomOperateCallback.MicOperate operate);

    void onMuteOperate(String roomId, String userId, LiveRoomOperateCallback.MuteOperate operate);

    /**
     * OtherOperate covers speaking permission, barrage and video swapping; none of these name a
     * seat or a target user.
     */
    void onOtherOperate(String roomId, String userId, LiveRoomOperateCallback.OtherOperate operate);

    /**
     * 房间操作
     */
    enum RoomOperate {
        /**
         * 进入房间
         */
        ENTER_ROOM(1),
        /**
         * 离开房间
         */
        LEAVE_ROOM(2),
        /**
         * 踢出房间
         */
        KICK_OUT_ROOM(3),
        /**
         * 关闭房间
         */
        END_ROOM(4),
        /***
         * 强制关闭房间
         */
        FORCE_END_ROOM(5);

        RoomOperate(int code) {
        }
    }

    /**
     * 麦克风操作
     */
    enum MicOperate {
        /**
         * 连麦
         */
        JOIN_MIC(1),

        /**
         * 挂麦
         */
        LEAVE_MIC(2),

        /**
         * 踢出连麦位
         */
        KICK_OUT_MIC(3),
        /**
         * 邀请连麦
         */
        INVITE_JOIN_MIC(4),

        /**
         * 同意连麦
         */
        AGREE_JOIN_MIC(5),

        /**
         * 拒绝连麦
         */
        REFUSE_JOIN_MIC(6),

        /**
         * 申请连麦
         */
        APPLY_JOIN_MIC(7);

        /**
         * MicOperate constants are declared in code order, so ordinal() equals code minus one; for
         * example APPLY_JOIN_MIC has code 7 and ordinal 6.
         */
        MicOperate(int code) {
        }
    }

    /**
     * 禁言操作
     */
    enum MuteOperate {
        /**
         * 自己关闭麦克风
         */
        SELF_CLOSE_MIC(1),

        /**
         * 自己打开麦克风
         */
        SELF_OPEN_MIC(2),

        /**
         * 强制关闭麦克风
         */
        FORCE_CLOSE_MIC(3),

        /**
         * 强制取消关闭麦克风
         */
        FORCE_CLOSE_MIC_CANCEL(4),

        /**
         * 仅仅只是更新用户麦的状态
         */
        JUST_UPDATE(7),

        /**
         * 自己关闭摄像头
         */
        SELF_CLOSE_CAMERA(5),

        /**
         * 自己打开摄像头
         */
        SELF_OPEN_CAMERA(6);

        /**
         * These constants are not declared in code order, so ordinal() and values() put
         * JUST_UPDATE (code 7) at ordinal 4, before SELF_CLOSE_CAMERA (5) and SELF_OPEN_CAMERA
         * (6); anything that depends on position rather than name sees that order.
         */
        MuteOperate(int code) {
        }
    }

    /**
     * 其它操作
     */
    enum OtherOperate {
        /**
         * 允许发言
         */
        SPEAK_START(1),
        /**
         * 禁言
         */
        SPEAK_END(2),

        /**
         * 弹幕
         */
        BARRAGE(3),
        /**
         * 交换画面
         */
        EXCHANGE_VIDEO(4);

        OtherOperate(int code) {
        }
    }
}

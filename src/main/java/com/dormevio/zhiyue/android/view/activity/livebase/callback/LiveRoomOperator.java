/*
 * Defines the live-room actions an operator must handle, a hook for the listener that receives
 * their results, and the role and room-type constants they share. The base operator links
 * implementations into a chain and forwards each of these actions to the next operator it holds.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.callback;

import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener;

public interface LiveRoomOperator {

    /**
     * Log tag that the request callbacks pass to LogUtils2.d.
     */
    String TAG = "a";

    /**
     * Receives the listener that request callbacks report success and error events to.
     */
    void setListener(LiveRoomEventListener listener);

    /**
     * Participant roles, each with a numeric id and a name string. The ids run from 0 to 4 in
     * declaration order, so each roleId currently equals the constant's ordinal().
     */
    enum UserRole {
        /**
         *主播1
         */
        MASTER(0, "master"),
        /**
         * 麦上用户1
         */
        MIC_USER(1, "mic_user"),
        /**
         * 观众1
         */
        AUDIENCE(2, "audience"),
        /**
         * 看客
         */
        VIEWER(3, "viewer"),
        /**
         *主播2
         */
        ANCHOR(4, "anchor");

        private int roleId;
        private String roleName;

        UserRole(int roleId, String roleName) {
            this.roleId = roleId;
            this.roleName = roleName;
        }
    }

    /**
     * Room kinds whose numeric ids start at 1 (VIDEO is 1, AUDIO is 2), so they differ from
     * ordinal() by one. Use getRoomType wherever the number is sent or compared.
     */
    enum RoomType {
        /**
         * 视频
         */
        VIDEO(1, "video"),
        /**
         * 语音
         */
        AUDIO(2, "audio");

        private int roomType;
        private String roomName;

        RoomType(int roomType, String roomName) {
            this.roomType = roomType;
            this.roomName = roomName;
        }

        /**
         * Returns the numeric id, for example 2 for AUDIO.
         */
        public int getRoomType() {
            return roomType;
        }
    }


    /**
     * 更新麦上用户的麦克风状态
     * @param roomId   直播间ID
     * @param userId   用户ID
     * @param role     麦克风操作类型
     */
    void setMicRole(String roomId, String userId, int role);


    /**
     * 关闭直播间
     */
    void closeRoom(String roomId);


    /**
     * 更新直播间角色
     */
    void updateRoomStatus(String roomId, int role);

    /**
     * 更新直播间流状态
     */
    void resetRoomState(String roomId, String userId);

    /**
     * 退出直播间
     */
    void leaveRoom(String roomId);

    /**
     * 开启/关闭摄像头
     */
    void operateCamera2(boolean status, String roomId, String userId);

    /**
     * 开启/关闭麦克风
     */
    void operateMic2(boolean status, String roomId, String userId);

    /**
     * 邀请上麦
     */
    void inviteJoinMic2(String roomId, int position, String userId);

    /**
     * 申请上麦
     */
    void applyJoinMic2(String roomId, int position);

    /**
     * 同意上麦
     */
    void joinMic2(String roomId, int position, String userId);

    /**
     * 踢出直播间
     */
    void kickOutLiveRoom2(String roomId, String userId);

    /**
     * 直播间事件
     */
    void notifyUserEvent(String roomId, String userId);

    /**
     * 踢出麦上用户
     */
    void kickOutMic2(String roomId, String userId);

}

/*
 * Declares the user-side live-room operations: creating, joining and closing rooms, inviting,
 * applying for, accepting and refusing mic seats, kicking users, and muting. It also holds the
 * role and room-type constants. The interface keeps no state itself. An implementation receives a
 * UserConsoleCallback through setCallback, and that callback's action enum names the same
 * operations.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.user;

import com.dormevio.zhiyue.android.view.activity.livebase.user.callback.UserConsoleCallback;

/**
 * @Description: 用户端接口
 */
public interface UserConsole {
    static String createTag(){
        return "UserConsole";
    }

    /**
     * Its value comes from a method call, so it is not a compile-time constant and is read from
     * the interface at run time instead of being inlined into callers.
     */
    String TAG = createTag();

    //设置回调
    void setCallback(UserConsoleCallback userConsoleCallback);

    //创建直播间
    void createLiveRoom(String nick, int roomType, String roomTitle);

    //关闭直播间
    void closeLiveRoom2(String roomId);

    //邀请连麦
    void inviteJoinMic2(String roomId, String userIds);

    //邀请连麦到指定麦位
    void inviteJoinMic2(String roomId, int position, String userId);

    //踢人下麦
    void kickOutMic(String userId, String roomId);

    //踢人下麦
    void kickOutMic2(String roomId, int uid);

    //强制闭麦
    void forceMuteMic(String roomId, int forceMuted);

    //踢人出直播间
    void kickOutLiveRoom2(String roomId, String kickedUserId);

    //加入直播间
    void joinLiveRoom(String nick);

    //申请上麦
    void applyJoinMic2(String reason,String type);

    //申请上指定麦位
    void applyJoinMic2(String roomId, int position);

    //同意上麦
    void agreeJoinMic2(String applyUserId,int applyId,String roomId);

    //拒绝上麦
    void refuseJoinMic(String applyUserId,String roomId);

    //离开麦位
    void leaveMic2(String remark,String type,int isAdmin);

    //自己下麦
    void leaveMic(String roomId, String userId);

    //自己闭麦克风
    void setSelfMuteMic(boolean isSelfMuted,String handler,String handleUid);

    //自己关闭摄像头
    void setSelfMuteCamera(boolean isSelfMuted,String handler,String handleUid);

    //完整角色类型
    enum RoleEnum {
        MASTER(0, "master"),//创建者
        MIC_USER(1, "mic_user"),//麦上用户
        AUDIENCE(2, "audience"),//直播间用户
        VIEWER(3, "viewer"),//直播间用户
        ANCHOR(4, "anchor");//主播

        private RoleEnum(int roleType, String value){
            this.value = value;
        }
        /**
         * Lowercase role name held by each constant, for example ANCHOR gives "anchor" and
         * MIC_USER gives "mic_user".
         */
        public String value;
    }

    //完整直播间类型
    enum RoomEnum{
        VIDEO(1,"video"),
        AUDIO(2,"audio");

        private RoomEnum(int code , String type) {
            this.code = code;
            this.type = type;
        }
        /**
         * Numeric room type, 1 for VIDEO and 2 for AUDIO, returned by getCode; type holds the
         * matching lowercase name.
         */
        public int code;
        public String type;

        public int getCode() {
            return code;
        }
    }

}

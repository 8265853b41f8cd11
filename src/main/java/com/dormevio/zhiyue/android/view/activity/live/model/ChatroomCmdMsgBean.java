package com.dormevio.zhiyue.android.view.activity.live.model;

import java.io.Serializable;

/**
 * Command sent through the chat room: type "liveCmd" (an action asked of a user) or "liveMsg"
 * (a notice); operate is the action code; extra is a JSON string read into msgExtra.
 */
public class ChatroomCmdMsgBean implements Serializable {
    public String type;
    public int operate;
    public EnterRoomModel.LiveUserInfo sendUser;
    public EnterRoomModel.LiveUserInfo targetUser;
    public String extra;
    public transient MsgExtra msgExtra;

    public static class MsgExtra implements Serializable {
        public String msg;
    }
}

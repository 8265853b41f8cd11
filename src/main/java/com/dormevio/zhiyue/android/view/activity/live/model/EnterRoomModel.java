/*
 * Models the response to entering a live room: an int result and code, plus a nested Data payload
 * with the room's identifiers, stream address, status and the users present (central user, the
 * caller's own entry, viewers and mic users). LiveUserInfo can also be built from a chat message
 * by parsing the JSON held in its extra field. All three classes are Serializable, so the whole
 * tree can be serialized together.
 */
package com.dormevio.zhiyue.android.view.activity.live.model;

import android.text.TextUtils;

import app.article.creator.JsonUtils2;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.List;

public class EnterRoomModel implements Serializable {

    public int result;

    public int code;

    public Data data;

    /**
     * 直播间内各个用户的用户信息
     */
    public static class LiveUserInfo implements Serializable {
        public String userId;
        public String nickname;
        public String headImg;
        public String profession;
        public int age;

        /**
         * Starts from an empty user (null strings, age 0) and replaces it only when the message
         * has content whose extra is non-empty and valid JSON; otherwise the empty user is
         * returned. The content is cast to TextMessage without a type check, so callers must only
         * pass text messages.
         */
        public static LiveUserInfo from(Message message) {
            LiveUserInfo user = new LiveUserInfo();

            if (message.getContent() != null) {
                TextMessage textMessage = (TextMessage) message.getContent();
                if (!TextUtils.isEmpty(textMessage.getExtra()) && JsonUtils2.isJson(textMessage.getExtra())) {
                    user = JsonUtils2.fromJson(textMessage.getExtra(), LiveUserInfo.class);
                }
            }
            return user;
        }
    }

    /**
     * Not the same class as the top-level Data bean in this package: here id is an int, and it
     * adds status, selfUser and the viewer and mic user lists.
     */
    public static class Data implements Serializable {
        public int id;
        public String qnRoomName;
        public String rcRoomId;
        public String roomId;
        public String roomName;
        public String pullFlow;
        public String img;
        public String creator;
        public String status;
        public LiveUserInfo homeUser; // 直播间内的主角，可能是anchor，也可能是象连麦的对象
        public LiveUserInfo selfUser;
        public List<LiveUserInfo> viewers;
        public List<LiveUserInfo> micUsers;
    }

}

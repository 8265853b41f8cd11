/*
 * Holds the details of one live room as a serializable bean: several room identifiers, push and
 * pull stream addresses, a cover image, a room token, the creator, a mic count, the central user
 * and, for video streams, a clip id. Every field is public and also has a getter and setter that
 * read or write it directly, with no checks or conversion, so both forms give the same value.
 * Serializing it also serializes homeUser, whose type, EnterRoomModel.LiveUserInfo, is
 * Serializable too.
 */
package com.dormevio.zhiyue.android.view.activity.live.model;

import java.io.Serializable;

public class Data implements Serializable {
    public String id;
    public String qnRoomName;
    public String rcRoomId;
    public String pushFlow;
    public String pullFlow;
    /**
     * Defaults to 0 when never set.
     */
    public int micNum;
    public String img;
    public String roomToken;
    public String creator;
    public String roomName;
    public String roomId;
    /**
     * Reuses the user type nested in EnterRoomModel, so changing that class changes what this bean
     * serializes.
     */
    public EnterRoomModel.LiveUserInfo homeUser; // 直播间内的主角，可能是anchor，也可能是象连麦的对象

    public String clipId; // 视频直播的话，对应的clipId

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getRcRoomId() {
        return rcRoomId;
    }

    public void setRcRoomId(String rcRoomId) {
        this.rcRoomId = rcRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public EnterRoomModel.LiveUserInfo getHomeUser() {
        return homeUser;
    }

    public void setHomeUser(EnterRoomModel.LiveUserInfo homeUser) {
        this.homeUser = homeUser;
    }


    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQnRoomName() {
        return qnRoomName;
    }

    public void setQnRoomName(String qnRoomName) {
        this.qnRoomName = qnRoomName;
    }

    public String getPushFlow() {
        return pushFlow;
    }

    public void setPushFlow(String pushFlow) {
        this.pushFlow = pushFlow;
    }

    public String getPullFlow() {
        return pullFlow;
    }

    public void setPullFlow(String pullFlow) {
        this.pullFlow = pullFlow;
    }

    public int getMicNum() {
        return micNum;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}

/*
 * A Serializable record of one live room. It holds several room identifiers (id, roomId,
 * qnRoomName and rcRoomId), a token, the push, pull and playback addresses, the host user, a
 * linked ArticleBvo, and int type, mic count, playback and status values. Every field has a
 * matching plain getter and setter, and no value is checked or derived.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.model;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;

import java.io.Serializable;

/**
 * Java serialization writes articleBvo and homeUser along with the room, so each of them, when
 * non-null, must be serializable too.
 */
public class LiveRoomBean implements Serializable {


    /**
     * 视频截图
     */

    public String img;
    /**
     * 直播间id
     */
    public String id;
    /**
     * 创建人(roomCreator)
     */
    public String creator;
    /**
     * 房间号(roomId)
     */
    public String roomId;
    /**
     * 状态(status)
     */
    public int status;
    /**
     * 房间token(roomToken)
     */
    public String roomToken;
    /**
     * 房间名(roomName)
     */
    public String roomName;

    /**
     * 七牛云房间名
     */
    public String qnRoomName;
    /**
     * 融云房间id
     */
    public String rcRoomId;

    /**
     * 推流地址
     */
    public String pushFlow;

    /**
     * 播流地址
     */
    public String pullFlow;

    /**
     * 主播信息
     */
    public LiveMicUserBean homeUser;

    /**
     * ClipId
     */
    public String clipId;

    public ArticleBvo articleBvo;

    /**
     * 房间类型
     */
    public int type;
    /**
     * 连麦数
     */
    public int micNum;
    /**
     * 直播间是否有回放流
     */
    public int playback;
    /**
     * 回放流url
     */
    public String playbackrUrl;

    public ArticleBvo getArticleBvo() {
        return articleBvo;
    }

    public String getClipId() {
        return clipId;
    }

    public String getCreator() {
        return creator;
    }

    public LiveMicUserBean getHomeUser() {
        return homeUser;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getMicNum() {
        return micNum;
    }

    /**
     * playback is an int here but a boolean in LiveRoomCloseBean, so a value cannot be copied
     * between the two without converting it.
     */
    public int getPlayback() {
        return playback;
    }

    public String getPlaybackrUrl() {
        return playbackrUrl;
    }

    public String getPullFlow() {
        return pullFlow;
    }

    public String getPushFlow() {
        return pushFlow;
    }

    public String getQnRoomName() {
        return qnRoomName;
    }

    public String getRcRoomId() {
        return rcRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomToken() {
        return roomToken;
    }

    /**
     * JoinLiveRoomBean overrides this getter and its setter so they use its own status field.
     */
    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setArticleBvo(ArticleBvo articleBvo) {
        this.articleBvo = articleBvo;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * homeUser is a LiveMicUserBean, so along with the user data it carries a seat index and mic
     * and camera status.
     */
    public void setHomeUser(LiveMicUserBean homeUser) {
        this.homeUser = homeUser;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    public void setPlayback(int playback) {
        this.playback = playback;
    }

    public void setPlaybackrUrl(String playbackrUrl) {
        this.playbackrUrl = playbackrUrl;
    }

    public void setPullFlow(String pullFlow) {
        this.pullFlow = pullFlow;
    }

    public void setPushFlow(String pushFlow) {
        this.pushFlow = pushFlow;
    }

    public void setQnRoomName(String qnRoomName) {
        this.qnRoomName = qnRoomName;
    }

    public void setRcRoomId(String rcRoomId) {
        this.rcRoomId = rcRoomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}

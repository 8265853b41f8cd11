/*
 * Serializable event record holding 53 string fields plus four lists: videos, images, clipIds, and
 * clips of CommitClip. Every scalar is a String, including duration, completeLength, completeRate,
 * totalTime and playTime, so any number parsing or formatting belongs to the caller. Accessors
 * only copy references, nothing is validated, and any field not set stays null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

/**
 * Since CommitClip and String are both Serializable, an instance serializes as long as the list
 * objects placed in it are serializable too.
 */
public class EiDataBean implements Serializable {
    public String action;
    public String type;
    public String itemType;
    /**
     * Short-named fields such as t, c, oc, cc, ic, is, fl, sd and ab are separate properties;
     * setting one never affects another.
     */
    public String t;
    public String error;
    public String comId;
    public String refer;
    public String id;
    public String subjectId;
    public String postclipid;
    /**
     * clipId, postclipid, clipIds and clips are independent fields; filling one does not fill the
     * others, so the reader must know which one a given event uses.
     */
    public String clipId;
    /**
     * Kept as text; dura further down is a separate string property and is not derived from this
     * one.
     */
    public String duration;
    public String part;
    public String tab;
    /**
     * img, image and images are separate fields, as are video, videoId and videos; none is copied
     * into another.
     */
    public String img;
    public String oc;
    public String cc;
    public String c;
    public String status;
    public String image;
    public String videoId;
    public String ic;
    /**
     * completeLength, totalLength and completeRate are stored independently; nothing computes the
     * rate from the two lengths, so callers must keep them consistent.
     */
    public String completeLength;
    public String totalLength;
    public String completeRate;
    /**
     * The bean property name follows this field spelling through getTagetSubjectId and
     * setTagetSubjectId, so renaming the field or its accessors changes the name that bean-based
     * mappers read and write.
     */
    public String tagetSubjectId;
    public String is;
    public String followUserId;
    public String token;
    public String badge;
    public String userId;
    public String pushType;
    public String themeId;
    public String opStyle;
    public String dsExt;
    public String info;
    public String totalTime;
    public String liveId;
    public String roomId;
    public String playTime;
    public String fl;
    public String sd;
    public String actionType;
    public String dura;
    public String roomState;
    public String itemId;
    public String ab;
    public String serviceId;
    public String url;
    public String posId;
    public String video;
    public String musicId;
    public String jobId;
    /**
     * The list fields are held by reference; both setters and getters pass the same list object
     * through without copying.
     */
    public List<String> videos;
    public List<String> images;
    public List<String> clipIds;
    /**
     * Each element is a CommitClip with clipId, badge and ab, so the clip details travel with this
     * record.
     */
    public List<CommitClip> clips;

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getItemType() {
        return itemType;
    }

    public String getT() {
        return t;
    }

    public String getError() {
        return error;
    }

    public String getComId() {
        return comId;
    }

    public String getRefer() {
        return refer;
    }

    public String getId() {
        return id;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getPostclipid() {
        return postclipid;
    }

    public String getClipId() {
        return clipId;
    }

    public String getDuration() {
        return duration;
    }

    public String getPart() {
        return part;
    }

    public String getTab() {
        return tab;
    }

    public String getImg() {
        return img;
    }

    public String getOc() {
        return oc;
    }

    public String getCc() {
        return cc;
    }

    public String getC() {
        return c;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getIc() {
        return ic;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this bean's state.
     */
    public List<String> getClipIds() {
        return clipIds;
    }

    public String getCompleteLength() {
        return completeLength;
    }

    public String getTotalLength() {
        return totalLength;
    }

    public String getCompleteRate() {
        return completeRate;
    }

    public String getTagetSubjectId() {
        return tagetSubjectId;
    }

    public String getIs() {
        return is;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public String getToken() {
        return token;
    }

    public String getBadge() {
        return badge;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushType() {
        return pushType;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getOpStyle() {
        return opStyle;
    }

    public String getDsExt() {
        return dsExt;
    }

    public String getInfo() {
        return info;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getDura() {
        return dura;
    }

    public String getRoomState() {
        return roomState;
    }

    public String getItemId() {
        return itemId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return url;
    }

    public String getPosId() {
        return posId;
    }

    public String getVideo() {
        return video;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * Gives the same CommitClip list that setClips stored, not a copy.
     */
    public List<CommitClip> getClips() {
        return clips;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setPostclipid(String postclipid) {
        this.postclipid = postclipid;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setOc(String oc) {
        this.oc = oc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public void setClipIds(List<String> clipIds) {
        this.clipIds = clipIds;
    }

    public void setCompleteLength(String completeLength) {
        this.completeLength = completeLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }

    public void setCompleteRate(String completeRate) {
        this.completeRate = completeRate;
    }

    public void setTagetSubjectId(String tagetSubjectId) {
        this.tagetSubjectId = tagetSubjectId;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setOpStyle(String opStyle) {
        this.opStyle = opStyle;
    }

    public void setDsExt(String dsExt) {
        this.dsExt = dsExt;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setDura(String dura) {
        this.dura = dura;
    }

    public void setRoomState(String roomState) {
        this.roomState = roomState;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAb() {
        return ab;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Keeps the caller's list object; later changes to that list by the caller show up here.
     */
    public void setClips(List<CommitClip> clips) {
        this.clips = clips;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * fl has a setter but no getter, as do sd and actionType, so their values are read through the
     * public fields.
     */
    public void setFl(String fl) {
        this.fl = fl;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    /**
     * Stores the value only; no getter for actionType exists in this class.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}

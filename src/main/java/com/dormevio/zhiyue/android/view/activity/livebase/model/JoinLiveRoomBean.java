/*
 * A LiveRoomBean extended with the room as seen on joining: a status, the current user, the
 * mic-seat and viewer lists, and a play address.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.model;

import java.util.List;

public class JoinLiveRoomBean extends LiveRoomBean {

    /**
     * 状态
     */
    public int status;
    /**
     * 当前用户
     */
    public LiveUserBean selfUser;
    /**
     * micUsers：麦位用户
     */
    public List<LiveMicUserBean> micUsers;
    /**
     * 参与者
     */
    public List<LiveMicUserBean> viewers;

    /**
     * 播流地址
     */
    public String videoPlayer;

    public List<LiveMicUserBean> getMicUsers() {
        return micUsers;
    }

    public LiveUserBean getSelfUser() {
        return selfUser;
    }

    /**
     * This reads the status field declared in this class, which hides the one in LiveRoomBean;
     * code that reads the field through a LiveRoomBean reference gets the inherited field, which
     * these accessors never set.
     */
    @Override
    public int getStatus() {
        return status;
    }

    public String getVideoPlayer() {
        return videoPlayer;
    }

    public List<LiveMicUserBean> getViewers() {
        return viewers;
    }


    public void setMicUsers(List<LiveMicUserBean> micUsers) {
        this.micUsers = micUsers;
    }

    public void setSelfUser(LiveUserBean selfUser) {
        this.selfUser = selfUser;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }


    public void setVideoPlayer(String videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setViewers(List<LiveMicUserBean> viewers) {
        this.viewers = viewers;
    }
}

/*
 * Groups int counters, a single viewer-icon string and two long time values as public fields with
 * plain accessors. The class does not implement Serializable, so unlike the Serializable models
 * beside it, it cannot be written through Java object serialization.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class UserExtMeta {
    public int datingLikeEachNum;//双方喜欢数
    public int datingLikeMeNum;//喜欢你的异性
    public int datingLikeMeSuperNum;//给你发出超级喜欢的
    public int unUseTicket;//未使用的票券

    /**
     * One String rather than a list, so however several icons are packed into it must be handled
     * by whoever reads it.
     */
    public String viewMeIcons;//看过我的人的头像
    /**
     * Held as long, like viewNewFriendTime, so large timestamp values fit without int overflow.
     */
    public long viewMeTime;//有谁看过我，最新查看时间
    public int viewMeTotal;
    public long viewNewFriendTime;

    public int getDatingLikeEachNum() {
        return datingLikeEachNum;
    }

    public void setDatingLikeEachNum(int datingLikeEachNum) {
        this.datingLikeEachNum = datingLikeEachNum;
    }

    public int getDatingLikeMeNum() {
        return datingLikeMeNum;
    }

    public void setDatingLikeMeNum(int datingLikeMeNum) {
        this.datingLikeMeNum = datingLikeMeNum;
    }

    public int getDatingLikeMeSuperNum() {
        return datingLikeMeSuperNum;
    }

    public void setDatingLikeMeSuperNum(int datingLikeMeSuperNum) {
        this.datingLikeMeSuperNum = datingLikeMeSuperNum;
    }

    public int getUnUseTicket() {
        return unUseTicket;
    }

    public void setUnUseTicket(int unUseTicket) {
        this.unUseTicket = unUseTicket;
    }

    public String getViewMeIcons() {
        return viewMeIcons;
    }

    public void setViewMeIcons(String viewMeIcons) {
        this.viewMeIcons = viewMeIcons;
    }

    public long getViewMeTime() {
        return viewMeTime;
    }

    public void setViewMeTime(long viewMeTime) {
        this.viewMeTime = viewMeTime;
    }

    public int getViewMeTotal() {
        return viewMeTotal;
    }

    public void setViewMeTotal(int viewMeTotal) {
        this.viewMeTotal = viewMeTotal;
    }

    public long getViewNewFriendTime() {
        return viewNewFriendTime;
    }

    public void setViewNewFriendTime(long viewNewFriendTime) {
        this.viewNewFriendTime = viewNewFriendTime;
    }
}

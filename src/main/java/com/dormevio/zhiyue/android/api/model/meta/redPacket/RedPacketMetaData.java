/*
 * Holds four int counters, two for follow red packets and two for like red packets, each pair
 * giving a count beside a total; nothing ties a pair together, so the count may exceed the total
 * if set that way.
 */
package com.dormevio.zhiyue.android.api.model.meta.redPacket;

public class RedPacketMetaData {

    public int follow; // 可领取的关注红包数量
    public int followTotal; // 发送的关注红包总数量
    public int like; // 可领取的赞同红包数量
    public int likeTotal; // 发送的赞同红包总数量


    public int getFollow() {
        return follow;
    }

    public int getFollowTotal() {
        return followTotal;
    }

    public int getLike() {
        return like;
    }

    public int getLikeTotal() {
        return likeTotal;
    }


    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setFollowTotal(int followTotal) {
        this.followTotal = followTotal;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }
}

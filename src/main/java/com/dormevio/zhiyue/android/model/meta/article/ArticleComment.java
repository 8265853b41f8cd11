/*
 * Serializable comment with public fields and getters. Setters exist only for what can change
 * after loading: deleted, anchorId, user, text, liked, likes, images, replyCount, agreeUsers,
 * beUsed, replys, replies and childList. Replies are held several ways: childList and replys as
 * CommentBvo lists, childIdList as ids, and replyCount and replies as counts. None of these is
 * derived from another here, so a caller that changes one must update the others itself. beUsed is
 * read both as a raw int and, through isBeUsed, as a flag.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentQuoteBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import java.io.Serializable;
import java.util.List;

/**
 * A comment ready to show: built from the server's CommentBvo by ArticleBuilder.
 */
public class ArticleComment implements Serializable {
    public int deleted;
    public String id;
    /**
     * A long, unlike id, which is a String; it has its own setter.
     */
    public long anchorId;
    public UserInfo user;
    public String userName;
    public String userImageId;
    public CommentQuoteBvo quote;
    public String parentCommentId;
    public String text;
    public long createTime;
    public int liked;
    public int likes;
    public int type;
    public List<AtUser> atUsers;
    /**
     * setImages keeps the given array itself, so later changes to that array show here.
     */
    public String[] images;
    public VideoBvo video;
    /**
     * Settable list of child comments, kept apart from replys and childIdList.
     */
    public List<CommentBvo> childList;
    /**
     * A count set on its own; adding to childList or replys does not change it.
     */
    public int replyCount;
    public int delCmt;
    public String creater;
    public List<AgreeUser> agreeUsers;
    public String deliberateImage;
    public int floor;
    public String second;
    public int userLevel;
    public String source;
    public int pin;
    /**
     * A boolean read through getReward rather than an is-prefixed getter.
     */
    public boolean reward;
    /**
     * Read raw by getBeUsed and as a flag by isBeUsed.
     */
    public int beUsed;
    public List<CommentBvo> replys;
    /**
     * Second reply count, separate from replyCount; each has its own setter.
     */
    public int replies;
    public List<String> childIdList;
    public int blocked;
    public int hot;

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageId() {
        return userImageId;
    }

    public CommentQuoteBvo getQuote() {
        return quote;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getType() {
        return type;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public VideoBvo getVideo() {
        return video;
    }

    public List<CommentBvo> getChildList() {
        return childList;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getDelCmt() {
        return delCmt;
    }

    public String getCreater() {
        return creater;
    }

    public List<AgreeUser> getAgreeUsers() {
        return agreeUsers;
    }

    public void setAgreeUsers(List<AgreeUser> agreeUsers) {
        this.agreeUsers = agreeUsers;
    }

    public String getDeliberateImage() {
        return deliberateImage;
    }

    public int getFloor() {
        return floor;
    }

    public String getSecond() {
        return second;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getSource() {
        return source;
    }

    public int getPin() {
        return pin;
    }

    public boolean getReward() {
        return reward;
    }

    public int getBeUsed() {
        return beUsed;
    }

    public void setBeUsed(int beUsed) {
        this.beUsed = beUsed;
    }

    public List<CommentBvo> getReplys() {
        return replys;
    }

    public void setReplys(List<CommentBvo> replys) {
        this.replys = replys;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public List<String> getChildIdList() {
        return childIdList;
    }

    public int getBlocked() {
        return blocked;
    }

    public int getHot() {
        return hot;
    }

    /** The asker marked this answer as the one used. */
    public boolean isBeUsed() {
        // Any positive value counts: 0 or -1 gives false, 1 or 2 gives true.
        return beUsed > 0;
    }

    public void setChildList(List<CommentBvo> childList) {
        // Keeps the given list itself, so the caller's later changes to it show here.
        this.childList = childList;
    }

}

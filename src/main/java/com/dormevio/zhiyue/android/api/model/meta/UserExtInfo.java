/*
 * Holds extra per-user display data as a Serializable bean whose fields are public and also
 * reachable through plain getters and setters, so callers may use either route. Counts come in two
 * forms: agreeCnt, follows, helpCnt and posts are text, while agreedCnt, exposes and stars are
 * int. The text counts must be parsed before any arithmetic or numeric comparison. The one derived
 * value, userAgreed, turns the text flag agreed into a boolean.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.util.StringUtils;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so Java serialization of this class needs no other type
 * to be Serializable.
 */
public class UserExtInfo implements Serializable {
    public String agree;//点赞
    public String agreeCnt;//点赞人数
    /**
     * Raw text flag behind userAgreed, which compares it with the string "1"; getAgreed still
     * returns the text unchanged.
     */
    public String agreed;
    /**
     * The int counterpart of the text count agreeCnt, so it defaults to 0 when never set, whereas
     * agreeCnt defaults to null.
     */
    public int agreedCnt;
    public String channel;
    public String contentAgreed;
    public String createTime;
    public int exposes;
    /**
     * Held as text, not a boolean; unlike agreed it has no derived boolean helper in this class.
     */
    public String followed;//是否 关注了他
    public String follows;//有多少关注
    public String helpCnt;
    public String levelImg;//等级图标的url
    public int position;
    public String posts;
    public String reply;
    public int stars;
    public String subject;
    public String tagName;
    public String verityLongIcon;
    public String year;

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getAgreeCnt() {
        return agreeCnt;
    }

    public void setAgreeCnt(String agreeCnt) {
        this.agreeCnt = agreeCnt;
    }

    @JsonIgnore
    public boolean userAgreed() {
        return StringUtils.isEquals(agreed, "1");
    }

    public String getAgreed() {
        return agreed;
    }

    public void setAgreed(String agreed) {
        this.agreed = agreed;
    }

    public int getAgreedCnt() {
        return agreedCnt;
    }

    public void setAgreedCnt(int agreedCnt) {
        this.agreedCnt = agreedCnt;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getContentAgreed() {
        return contentAgreed;
    }

    public void setContentAgreed(String contentAgreed) {
        this.contentAgreed = contentAgreed;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getExposes() {
        return exposes;
    }

    public void setExposes(int exposes) {
        this.exposes = exposes;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getHelpCnt() {
        return helpCnt;
    }

    public void setHelpCnt(String helpCnt) {
        this.helpCnt = helpCnt;
    }

    public String getLevelImg() {
        return levelImg;
    }

    public void setLevelImg(String levelImg) {
        this.levelImg = levelImg;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getVerityLongIcon() {
        return verityLongIcon;
    }

    public void setVerityLongIcon(String verityLongIcon) {
        this.verityLongIcon = verityLongIcon;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}

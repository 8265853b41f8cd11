/*
 * Serializable comment record carrying its text, author, images, optional video, a quote,
 * mentioned users, nested replies and like counts. Replies nest as lists of CommentBvo, so one
 * comment can hold a tree of replies. Getters return the stored fields unchanged. Setters exist
 * only for the quote, name, text, parent id, images, type, video, like flag, like count and
 * mentioned users, so these are the fields other code may rewrite through a method after parsing.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import java.io.Serializable;
import java.util.List;

/**
 * A comment as the server sends it.
 */
public class CommentBvo implements Serializable {
    public String articleId;
    public String id;
    /**
     * Compared against the HELPER_TYPE constants below; the raw int is returned as is, so a value
     * outside 0 to 2 matches none of them.
     */
    public int helperType;
    public String message;
    public long createTime;
    public String image;
    public CommentQuoteBvo quote;
    public String name;
    public String text;
    public List<AtUser> atUsers;
    public String userId;
    /**
     * Nested replies, each itself a CommentBvo; the separate replies field holds a count, and
     * nothing here makes that count equal this list's size.
     */
    public List<CommentBvo> replys;
    public int replies;
    public String parentCommentId;
    /**
     * images is a single String kept beside the singular image field; setImages changes only this
     * one and leaves image as it was.
     */
    public String images;
    public int type;
    public VideoBvo video;
    public String seconds;
    /**
     * There is no setter, so this flag changes only through parsing or direct access to the public
     * field.
     */
    public boolean deleted;
    /**
     * liked is an int flag and likes the count; setLiked and setLikes change them separately, so
     * code that toggles a like must update both.
     */
    public int liked;
    public int likes;
    public String floor;
    /**
     * Only these three values have names here; a helperType of, for example, 3 is stored and
     * returned without complaint.
     */
    public static final int HELPER_TYPE_NORMAL = 0;
    public static final int HELPER_TYPE_HELP_COMMENT = 1;
    public static final int HELPER_TYPE_USED_THANKS = 2;

    public String getArticleId() {
        return articleId;
    }

    public String getId() {
        return id;
    }

    public int getHelperType() {
        return helperType;
    }

    public String getMessage() {
        return message;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImage() {
        return image;
    }

    public CommentQuoteBvo getQuote() {
        return quote;
    }

    /**
     * Replaces the quoted comment reference; passing null leaves the comment without a quote, and
     * getQuote then returns null.
     */
    public void setQuote(CommentQuoteBvo quote) {
        this.quote = quote;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    public String getUserId() {
        return userId;
    }

    public List<CommentBvo> getReplys() {
        return replys;
    }

    public int getReplies() {
        return replies;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoBvo getVideo() {
        return video;
    }

    public void setVideo(VideoBvo video) {
        this.video = video;
    }

    public String getSeconds() {
        return seconds;
    }

    public boolean isDeleted() {
        return deleted;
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

    public String getFloor() {
        return floor;
    }

    /** helperType of a plain comment. */
    /** helperType of an answer to a help request. */
    /** helperType of the answer the asker thanked. */

    public void setAtUsers(List<AtUser> atUsers) {
        // Stores the given list reference itself, so later changes to that list show through
        // getAtUsers.
        this.atUsers = atUsers;
    }

}

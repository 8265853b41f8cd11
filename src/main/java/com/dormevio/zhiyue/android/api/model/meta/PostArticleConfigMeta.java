/*
 * Mutable, serializable holder pairing ten PostArticleConfigItmeMeta settings with a long clipId
 * and an int showPhoneNumber. Every field is public and also has a plain getter and setter, so
 * reading or writing either way has the same effect, and nothing validates or copies values.
 * Serializing an instance also serializes each non-null item setting, so PostArticleConfigItmeMeta
 * must itself be serializable for that to succeed.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class PostArticleConfigMeta implements Serializable {
    /**
     * Each item setting left unset stays null, and no getter substitutes a default, so readers
     * must check before dereferencing.
     */
    public PostArticleConfigItmeMeta content;
    public PostArticleConfigItmeMeta link;
    public PostArticleConfigItmeMeta identify;
    public PostArticleConfigItmeMeta tel;
    public PostArticleConfigItmeMeta position;
    public PostArticleConfigItmeMeta anonymous;
    /**
     * clipId is a long here but an int in QueryResultData, so passing one to the other needs an
     * explicit narrowing cast, which keeps only the low 32 bits.
     */
    public long clipId;
    public PostArticleConfigItmeMeta photo;
    public PostArticleConfigItmeMeta topic;
    public PostArticleConfigItmeMeta topName;
    public PostArticleConfigItmeMeta title;
    /**
     * showPhoneNumber is an int rather than a boolean; when never set it reads as 0, so 0 is also
     * what an absent value looks like.
     */
    public int showPhoneNumber;

    public PostArticleConfigItmeMeta getAnonymous() {
        return anonymous;
    }

    public long getClipId() {
        return clipId;
    }

    public PostArticleConfigItmeMeta getContent() {
        return content;
    }

    public PostArticleConfigItmeMeta getIdentify() {
        return identify;
    }

    public PostArticleConfigItmeMeta getLink() {
        return link;
    }

    public PostArticleConfigItmeMeta getPhoto() {
        return photo;
    }

    public PostArticleConfigItmeMeta getPosition() {
        return position;
    }

    public int getShowPhoneNumber() {
        return showPhoneNumber;
    }

    public PostArticleConfigItmeMeta getTel() {
        return tel;
    }

    public PostArticleConfigItmeMeta getTitle() {
        return title;
    }

    public PostArticleConfigItmeMeta getTopName() {
        return topName;
    }

    public PostArticleConfigItmeMeta getTopic() {
        return topic;
    }

    public void setAnonymous(PostArticleConfigItmeMeta anonymous) {
        this.anonymous = anonymous;
    }

    public void setClipId(long clipId) {
        this.clipId = clipId;
    }

    public void setContent(PostArticleConfigItmeMeta content) {
        this.content = content;
    }

    public void setIdentify(PostArticleConfigItmeMeta identify) {
        this.identify = identify;
    }

    public void setLink(PostArticleConfigItmeMeta link) {
        this.link = link;
    }

    public void setPhoto(PostArticleConfigItmeMeta photo) {
        this.photo = photo;
    }

    public void setPosition(PostArticleConfigItmeMeta position) {
        this.position = position;
    }

    public void setShowPhoneNumber(int showPhoneNumber) {
        this.showPhoneNumber = showPhoneNumber;
    }

    public void setTel(PostArticleConfigItmeMeta tel) {
        this.tel = tel;
    }

    public void setTitle(PostArticleConfigItmeMeta title) {
        this.title = title;
    }

    public void setTopName(PostArticleConfigItmeMeta topName) {
        this.topName = topName;
    }

    public void setTopic(PostArticleConfigItmeMeta topic) {
        this.topic = topic;
    }
}

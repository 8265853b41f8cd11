/*
 * One question or answer entry holding ids, content, a single images string and a creation time,
 * plus its own answers in answerList of the same type. Because the list element is QuestionBvo,
 * entries nest into a tree of any depth. Serializing one entry serializes its whole subtree.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import java.io.Serializable;
import java.util.List;

/**
 * 提问回答的信息的bvo
 */
public class QuestionBvo implements Serializable {

    public long appId;
    public long businessId;
    public String content;
    public long createTime;
    public String headImage;
    public long id;
    /**
     * A single String, unlike the List of images in RomeoUserInfoBvo, so splitting it into
     * separate images is up to the caller.
     */
    public String images;
    public long questionId;
    public long userId;
    /**
     * Null when no answers were set. An answer may itself carry an answerList, so code that walks
     * this list must handle the nesting or ignore deeper levels.
     */
    public List<QuestionBvo> answerList;

    public List<QuestionBvo> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<QuestionBvo> answerList) {
        this.answerList = answerList;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

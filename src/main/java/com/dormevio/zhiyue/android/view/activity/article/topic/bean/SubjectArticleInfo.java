/*
 * Serializable data holder for one subject article: counts, an address, clip and subject ids, a
 * title and a type-icon id, each behind a plain getter and setter that neither checks nor converts
 * values.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping fields changes it and older serialized copies then fail to load.
 */
public class SubjectArticleInfo implements Serializable {
    public int actionCount;
    public String address;
    public String clipId;
    public int mustHaveImage;
    public String subjectId;
    public String title;
    public String typeIconId;

    public int getActionCount() {
        return actionCount;
    }

    public String getAddress() {
        return address;
    }

    public String getClipId() {
        return clipId;
    }

    public int getMustHaveImage() {
        return mustHaveImage;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeIconId() {
        return typeIconId;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setMustHaveImage(int mustHaveImage) {
        this.mustHaveImage = mustHaveImage;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeIconId(String typeIconId) {
        this.typeIconId = typeIconId;
    }
}

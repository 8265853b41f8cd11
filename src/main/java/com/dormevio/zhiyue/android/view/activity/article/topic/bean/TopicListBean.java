/*
 * Serializable list-row model for one topic, holding its ids, text, image ids, counts, flags and
 * an optional ArticleBvo and post placeholder. Every accessor reads or writes its field directly,
 * with no checks or defaults beyond Java's: 0 for ints, null for strings, lists and objects.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the fields; changing them makes
 * previously serialized copies unreadable.
 */
public class TopicListBean implements Serializable {
    public int actionCount;
    /**
     * The list is held by reference: the getter returns and the setter stores the caller's list
     * itself, so changes made through either side show up in the bean.
     */
    public List<String> actionUserImages;
    public String adImageId;
    /**
     * Stored by reference and may be null; when set, its class must be Serializable for this bean
     * to serialize.
     */
    public ArticleBvo articleBvo;
    public String bgImageId;
    /**
     * canContribute, followed and mustHaveImage are kept as int values, not booleans.
     */
    public int canContribute;
    public String clipId;
    public String content;
    public int dynamicCount;
    public int followCount;
    public int followed;
    /**
     * headImag and postion are the field names as they stand; renaming one also renames its getter
     * and setter and alters the serialized form.
     */
    public String headImag;
    public String imageId;
    public int mustHaveImage;
    /**
     * A CommentPlaceholder object that may be null when unset; like articleBvo it must be
     * Serializable once set.
     */
    public CommentPlaceholder postNoticeholder;
    public int postion;
    public String sort;
    public String subjectId;
    public String title;
    public String typeIconId;

    public int getActionCount() {
        return this.actionCount;
    }

    public List<String> getActionUserImages() {
        return this.actionUserImages;
    }

    public String getAdImageId() {
        return this.adImageId;
    }

    public ArticleBvo getArticleBvo() {
        return this.articleBvo;
    }

    public String getBgImageId() {
        return this.bgImageId;
    }

    public int getCanContribute() {
        return this.canContribute;
    }

    public String getClipId() {
        return this.clipId;
    }

    public String getContent() {
        return this.content;
    }

    public int getDynamicCount() {
        return this.dynamicCount;
    }

    public int getFollowCount() {
        return this.followCount;
    }

    public int getFollowed() {
        return this.followed;
    }

    public String getHeadImag() {
        return this.headImag;
    }

    public String getImageId() {
        return this.imageId;
    }

    public int getMustHaveImage() {
        return this.mustHaveImage;
    }

    public CommentPlaceholder getPostNoticeholder() {
        return this.postNoticeholder;
    }

    public int getPostion() {
        return this.postion;
    }

    public String getSort() {
        return this.sort;
    }

    public String getSubjectId() {
        return this.subjectId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTypeIconId() {
        return this.typeIconId;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    /**
     * Stores the given list itself, null included.
     */
    public void setActionUserImages(List<String> actionUserImages) {
        this.actionUserImages = actionUserImages;
    }

    public void setAdImageId(String adImageId) {
        this.adImageId = adImageId;
    }

    public void setArticleBvo(ArticleBvo articleBvo) {
        this.articleBvo = articleBvo;
    }

    public void setBgImageId(String bgImageId) {
        this.bgImageId = bgImageId;
    }

    public void setCanContribute(int canContribute) {
        this.canContribute = canContribute;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public void setHeadImag(String headImag) {
        this.headImag = headImag;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setMustHaveImage(int mustHaveImage) {
        this.mustHaveImage = mustHaveImage;
    }

    public void setPostNoticeholder(CommentPlaceholder postNoticeholder) {
        this.postNoticeholder = postNoticeholder;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setSort(String sort) {
        this.sort = sort;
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

/*
 * Serializable header model for a topic page: ids, title, content and image, counts, contribution
 * and follow flags, share data, two comment placeholders, a MixFeedItemBvo, a list of
 * TopicListHeadUserBean users and a list of tabs. The nested Tab type describes one tab with a
 * name, an area type and a default flag. All members are plain fields with direct getters and
 * setters that add no checks.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so field changes alter the derived one; serializing this bean
 * also needs every non-null object field and list element to be Serializable, which
 * TopicListHeadUserBean and Tab are.
 */
public class TopicListHeadMainBean implements Serializable {
    public int actionCount;
    /**
     * Lists are held by reference, so callers who keep the list can change the bean's contents; a
     * null list is written and read back as null.
     */
    public List<TopicListHeadUserBean> actionUsers;
    public int canContribute;
    public String clipId;
    public String content;
    public int dynamicCount;
    public int followed;
    public String imageId;
    public int mustHaveImage;
    /**
     * postNoticeholder and postPlaceholder are separate placeholders, set and read independently.
     */
    public CommentPlaceholder postNoticeholder;
    public CommentPlaceholder postPlaceholder;
    /**
     * shareText, shareUrl and socialShare are stored side by side; the bean keeps no link between
     * them.
     */
    public String shareText;
    public String shareUrl;
    public SocialShare socialShare;
    public String subjectId;
    /**
     * Stored by reference; when set, MixFeedItemBvo, like SocialShare and CommentPlaceholder, must
     * be Serializable or serializing the bean throws.
     */
    public MixFeedItemBvo superBvo;
    public List<Tab> tabs;
    public String title;

    public int getActionCount() {
        return actionCount;
    }

    public List<TopicListHeadUserBean> getActionUsers() {
        return actionUsers;
    }

    public int getCanContribute() {
        return canContribute;
    }

    public String getClipId() {
        return clipId;
    }

    public String getContent() {
        return content;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public int getFollowed() {
        return followed;
    }

    public String getImageId() {
        return imageId;
    }

    public int getMustHaveImage() {
        return mustHaveImage;
    }

    public CommentPlaceholder getPostNoticeholder() {
        return postNoticeholder;
    }

    public CommentPlaceholder getPostPlaceholder() {
        return postPlaceholder;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public SocialShare getSocialShare() {
        return socialShare;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public MixFeedItemBvo getSuperBvo() {
        return superBvo;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public String getTitle() {
        return title;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setActionUsers(List<TopicListHeadUserBean> actionUsers) {
        this.actionUsers = actionUsers;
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

    public void setFollowed(int followed) {
        this.followed = followed;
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

    public void setPostPlaceholder(CommentPlaceholder postPlaceholder) {
        this.postPlaceholder = postPlaceholder;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSocialShare(SocialShare socialShare) {
        this.socialShare = socialShare;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSuperBvo(MixFeedItemBvo superBvo) {
        this.superBvo = superBvo;
    }

    public void setTabs(List<Tab> tabs) {
        this.tabs = tabs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static, so a Tab holds no reference to an enclosing bean and can be built and serialized on
     * its own.
     */
    public static class Tab implements Serializable {
        public String areaType;
        /**
         * isDefault is an int, not a boolean, and reads 0 when unset.
         */
        public int isDefault;
        public String name;

        public String getAreaType() {
            return areaType;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getName() {
            return name;
        }

        public void setAreaType(String areaType) {
            this.areaType = areaType;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

/*
 * Extends ArticleMeta with the shown article fields, mostly read through plain getters. Setters
 * exist only for userStat, subscribed and follow, which the client changes after the article is
 * loaded. A few readers derive their answer: getImageInfo looks up an image's size in the
 * content's image map, getCreater reads the creator's user id, getShareTitle prefers the social
 * share's title, and isContentEmpty tests content. toArticle returns the same object.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.RomeoBvo;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import java.util.List;

/**
 * An article ready to show: built from the server's answer by ArticleBuilder.
 */
public class Article extends ArticleMeta {
    /**
     * Settable, unlike most fields, so it can be replaced after load.
     */
    public UserStat userStat;
    public ArticleStat stat;
    public JobBvo jobInfo;
    public RomeoBvo romeo;
    public int shareExtScore;
    public String shareExtScoreText;
    public String title;
    public String areaName;
    public String imageId;
    /**
     * Null until content is loaded; getImageInfo and isContentEmpty both depend on it.
     */
    public ArticleContent content;
    public String summary;
    /**
     * getCreater reads its user id; null here makes getCreater return null.
     */
    public UserInfo creator;
    public long updateTime;
    public List<VideoBvo> videos;
    public String sourceName;
    public String sourceImageId;
    public int action;
    public int likeAble;
    public int share;
    public int tradeType;
    public int salePrice;
    public int cat;
    /**
     * Settable so a subscribe or unsubscribe can change it in place.
     */
    public int subscribed;
    public List<String> imageIds;
    public String prefix;
    public String desc;
    public long startTime;
    public long endTime;
    public int endSeconds;
    public int hasRedPacket;
    public int read;
    public int like;
    public int commented;
    /**
     * getShareTitle reads only this share, never shareInfo.
     */
    public SocialShare socialShare;
    public String shareText;
    public String shareUrl;
    public String weiboShareText;
    public List<AgreeUser> agreeUsers;
    public SubjectArticleInfo subjectInfo;
    public String gotoDetailUrl;
    public boolean win;
    /**
     * Kept apart from socialShare; no method here reads it besides its getter.
     */
    public SocialShare shareInfo;
    public String address;
    public CommentBvos cmts;
    public String enrollUrl;
    public int href;
    public int cmtAble;
    public String ad;
    public ImageInfo mainImageInfo;
    public String fixImage;
    public FixLink fixLink;
    public long articleTime;
    public long editTime;
    /**
     * Settable so a follow or unfollow can change it in place.
     */
    public int follow;
    public boolean clientContribItem;

    public UserStat getUserStat() {
        return userStat;
    }

    public void setUserStat(UserStat userStat) {
        this.userStat = userStat;
    }

    public ArticleStat getStat() {
        return stat;
    }

    public JobBvo getJobInfo() {
        return jobInfo;
    }

    public RomeoBvo getRomeo() {
        return romeo;
    }

    public int getShareExtScore() {
        return shareExtScore;
    }

    public String getShareExtScoreText() {
        return shareExtScoreText;
    }

    public String getTitle() {
        return title;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getImageId() {
        return imageId;
    }

    public ArticleContent getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    public UserInfo getCreator() {
        return creator;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<VideoBvo> getVideos() {
        return videos;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceImageId() {
        return sourceImageId;
    }

    public int getAction() {
        return action;
    }

    public int getLikeAble() {
        return likeAble;
    }

    public int getShare() {
        return share;
    }

    public int getTradeType() {
        return tradeType;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getCat() {
        return cat;
    }

    public int getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getDesc() {
        return desc;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEndSeconds() {
        return endSeconds;
    }

    public int getHasRedPacket() {
        return hasRedPacket;
    }

    public int getRead() {
        return read;
    }

    public int getLike() {
        return like;
    }

    public int getCommented() {
        return commented;
    }

    public SocialShare getSocialShare() {
        return socialShare;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWeiboShareText() {
        return weiboShareText;
    }

    public List<AgreeUser> getAgreeUsers() {
        return agreeUsers;
    }

    public SubjectArticleInfo getSubjectInfo() {
        return subjectInfo;
    }

    public String getGotoDetailUrl() {
        return gotoDetailUrl;
    }

    public boolean isWin() {
        return win;
    }

    public SocialShare getShareInfo() {
        return shareInfo;
    }

    public String getAddress() {
        return address;
    }

    public CommentBvos getCmts() {
        return cmts;
    }

    public String getEnrollUrl() {
        return enrollUrl;
    }

    public int getHref() {
        return href;
    }

    public int getCmtAble() {
        return cmtAble;
    }

    public String getAd() {
        return ad;
    }

    public ImageInfo getMainImageInfo() {
        return mainImageInfo;
    }

    /** The size of one of the article's images, from its content; null when unknown. */
    public ImageInfo getImageInfo(String imageId) {
        // Missing content, a null id or no image map each give null instead of throwing.
        if (content == null || imageId == null || content.getImages() == null) {
            return null;
        }
        // The map is keyed by image id; an id the map lacks also gives null.
        return content.getImages().get(imageId);
    }

    /** The id of whoever wrote it. */
    public String getCreater() {
        // Null when there is no creator.
        return creator == null ? null : creator.getUserId();
    }

    public String getShareTitle() {
        // Example: a social share titled "A" with title "B" gives "A"; with no social share, or
        // one whose title is null, it gives "B".
        return socialShare != null && socialShare.getTitle() != null ? socialShare.getTitle() : title;
    }

    /** The floating entry's image and link shown over the article. */
    public String getFixImage() {
        return fixImage;
    }

    public FixLink getFixLink() {
        return fixLink;
    }

    /** When it was posted, and when last edited (0: never). */
    public long getArticleTime() {
        return articleTime;
    }

    public long getEditTime() {
        return editTime;
    }

    /** 1 while this user follows the writer. */
    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    /** True for an item contributed from the client that has no comments of its own. */
    public boolean isClientContribItem() {
        return clientContribItem;
    }

    /** True while no content has been loaded. */
    public boolean isContentEmpty() {
        // Only null counts as empty; a content object with nothing in it is not empty.
        return content == null;
    }

    public Article toArticle() {
        // Returns this object, not a copy, so changes made through the result change this article.
        return this;
    }

}

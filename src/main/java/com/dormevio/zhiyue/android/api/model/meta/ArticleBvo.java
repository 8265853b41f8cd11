/*
 * Carries one article with its author, stats, media, location, share texts and, for second-hand
 * posts, trade details; ArticleImageBvo supplies id and read. Most fields only have getters;
 * setters exist just for clipId, agreed, stat, starred, refreshStatus and closed. isTradeClosed
 * joins the article's own closed flag with the SecondHand status, so either one marks the trade
 * closed.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An article as the server sends it in lists and details.
 */
public class ArticleBvo extends ArticleImageBvo {
    /**
     * itemId is separate from the id inherited from ArticleImageBvo; getItemId returns only this
     * field.
     */
    public String itemId;
    public String clipId;
    public String dsExt;
    /**
     * Images come in three fields: the imageIds list, the single imageId and the images list of
     * ImageInfo; none is filled from another here.
     */
    public List<String> imageIds;
    public List<VideoBvo> videos;
    public String title;
    public int shareExtScore;
    public String shareExtScoreText;
    /**
     * deleted has only a getter, so it stays as the server sent it.
     */
    public boolean deleted;
    public String lbs;
    public String address;
    public UserInfo creator;
    public boolean agreed;
    /**
     * May be null; setStat replaces the whole object, while ArticleStatBvo's own setters change
     * single counts in place.
     */
    public ArticleStatBvo stat;
    public boolean starred;
    public boolean anonymous;
    public SubjectArticleInfo subjectInfo;
    public String summary;
    public LiveBvoBean liveBvo;
    /**
     * articleTime is an int and updateTime a long, so the two can't be assumed to share a unit or
     * be compared directly.
     */
    public int articleTime;
    public String imageId;
    public CommentPlaceholder commentPlaceholder;
    public int pin;
    public List<AtUser> atUsers;
    public List<TitleTag> titleTags;
    public String districtName;
    public String districtId;
    public long updateTime;
    public String voteUrl;
    /**
     * A string-to-string map with no fixed keys here; it may be null, so check it before calling
     * get.
     */
    public Map<String,String> data;
    public ItemLink itemLink;
    public int refreshStatus;
    /**
     * getComments hands out this list itself, so changes made through the getter change the
     * article.
     */
    public List<CommentBvo> comments;
    public String clipName;
    public String cpcTag;
    public SecondHand secondHand;
    public String fixImage;
    public FixLink fixLink;
    public SocialShare socialShare;
    /**
     * Share text comes in more than one field (weiboShareText, shareText, socialShare); each
     * getter returns only its own field.
     */
    public String weiboShareText;
    public List<ImageInfo> images;
    public int cat;
    public String shareText;
    public String cuttURL;
    public int share;
    public String name;
    /**
     * Static, so it is not part of a serialized article and has the same value on every instance.
     */
    public static final int SHOW_TYPE_ARTICLE = 0;
    public boolean closed;

    public String getItemId() {
        return itemId;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getDsExt() {
        return dsExt;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public List<VideoBvo> getVideos() {
        return videos;
    }

    public String getTitle() {
        return title;
    }

    public int getShareExtScore() {
        return shareExtScore;
    }

    public String getShareExtScoreText() {
        return shareExtScoreText;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getLbs() {
        return lbs;
    }

    public String getAddress() {
        return address;
    }

    public UserInfo getCreator() {
        return creator;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public ArticleStatBvo getStat() {
        return stat;
    }

    public void setStat(ArticleStatBvo stat) {
        this.stat = stat;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public SubjectArticleInfo getSubjectInfo() {
        return subjectInfo;
    }

    public String getSummary() {
        return summary;
    }

    public LiveBvoBean getLiveBvo() {
        return liveBvo;
    }

    public int getArticleTime() {
        return articleTime;
    }

    public String getImageId() {
        return imageId;
    }

    public CommentPlaceholder getCommentPlaceholder() {
        return commentPlaceholder;
    }

    public int getPin() {
        return pin;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    public List<TitleTag> getTitleTags() {
        return titleTags;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVoteUrl() {
        return voteUrl;
    }

    public Map<String,String> getData() {
        return data;
    }

    public ItemLink getItemLink() {
        return itemLink;
    }

    public int getRefreshStatus() {
        return refreshStatus;
    }

    public void setRefreshStatus(int refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    public List<CommentBvo> getComments() {
        return comments;
    }

    public String getClipName() {
        return clipName;
    }

    public String getCpcTag() {
        return cpcTag;
    }

    public SecondHand getSecondHand() {
        return secondHand;
    }

    public String getFixImage() {
        return fixImage;
    }

    public FixLink getFixLink() {
        return fixLink;
    }

    public SocialShare getSocialShare() {
        return socialShare;
    }

    public String getWeiboShareText() {
        return weiboShareText;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public int getCat() {
        return cat;
    }

    public String getShareText() {
        return shareText;
    }

    public String getCuttURL() {
        return cuttURL;
    }

    public int getShare() {
        return share;
    }

    public String getName() {
        return name;
    }

    /** The show type of a plain article card. */

    /** Of a second-hand post: the trade is closed. */

    public boolean getClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * closed true gives true at once; otherwise true only when secondHand is present and its
     * tradeStatus is 1. Example: closed false with secondHand null gives false; closed false with
     * tradeStatus 1 gives true; tradeStatus 0 or 2 gives false.
     */
    public boolean isTradeClosed() {
        return closed || (secondHand != null && secondHand.isTradeColse());
    }

    /**
     * What a second-hand post adds: buy or sell, prices and condition.
     */
    public static class SecondHand implements Serializable {
        /**
         * Compared with TRADE_TYPE_BUY (1) and TRADE_TYPE_SELL (0); since 0 is also the int
         * default, a tradeType never set reads as a sell.
         */
        public int tradeType;
        /**
         * Prices are doubles, so they are not exact decimal amounts; round them when formatting
         * for display.
         */
        public double salePrice;
        public double oldPrice;
        public int qualityLevel;
        public static final int TRADE_TYPE_BUY = 1;
        public static final int TRADE_TYPE_SELL = 0;
        /**
         * Only the value 1 counts as closed in isTradeColse; every other value, the default 0
         * included, reads as open.
         */
        public int tradeStatus;

        public int getTradeType() {
            return tradeType;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public int getQualityLevel() {
            return qualityLevel;
        }

        /** The trade was closed by its author (tradeStatus 1). */
        public boolean isTradeColse() {
            return tradeStatus == 1;
        }

    }
}

/*
 * Serializable data holder for a topic's top section. It carries the clip and its topic id, an int
 * video-help value, lists of second tabs, recommended sub-topics and headline feed items, a rank
 * object, and a flag that marks the instance as cached data. All fields are public and also have
 * plain getters and setters, so both paths read and write the same state.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.CommonSort;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBeanData;

import java.io.Serializable;
import java.util.List;

/**
 * 带 cache 这个字段 ， 用于区分是否展示缓存数据
 */
public class TopicTopBean implements Serializable {


    public long clipTopicId;
    /**
     * Starts as false, so an instance counts as live data until setCacheData(true) is called.
     * Nothing else in this class changes it.
     */
    public boolean isCacheData = false ; // 是否是缓存数据
    public ClipInfo clip;
    /**
     * Kept as an int rather than a boolean. This class gives its values no meaning and passes them
     * through unchanged.
     */
    public int isVideoHelpClip;

    public List<CommonSort> secondTabs;
    public List<TopicListBean> recommendSubs;
    public List<MixFeedItemBvo> headlines;
    public MutualRankBeanData rankMap;

    public ClipInfo getClip() {
        return clip;
    }

    public long getClipTopicId() {
        return clipTopicId;
    }

    public List<MixFeedItemBvo> getHeadlines() {
        return headlines;
    }

    public int getIsVideoHelpClip() {
        return isVideoHelpClip;
    }

    public MutualRankBeanData getRankMap() {
        return rankMap;
    }

    public List<TopicListBean> getRecommendSubs() {
        return recommendSubs;
    }

    public List<CommonSort> getSecondTabs() {
        return secondTabs;
    }

    /**
     * The accessors for the flag are named isCacheData and setCacheData, not getIsCacheData or
     * setIsCacheData. Code that looks them up by name must use these forms.
     */
    public boolean isCacheData() {
        return isCacheData;
    }

    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

    public void setClipTopicId( long clipTopicId ) { this.clipTopicId = clipTopicId; }

    public void setHeadlines(List<MixFeedItemBvo> headlines) {
        this.headlines = headlines;
    }

    public void setIsVideoHelpClip(int isVideoHelpClip) {
        this.isVideoHelpClip = isVideoHelpClip;
    }

    public void setRankMap(MutualRankBeanData rankMap) {
        this.rankMap = rankMap;
    }

    public void setRecommendSubs(List<TopicListBean> recommendSubs) {
        this.recommendSubs = recommendSubs;
    }

    public void setSecondTabs(List<CommonSort> secondTabs) {
        this.secondTabs = secondTabs;
    }
}

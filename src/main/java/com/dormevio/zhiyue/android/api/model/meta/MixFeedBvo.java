/*
 * Holds one page of a mixed feed: four lists of MixFeedItemBvo (articles, corporates, headlines,
 * subject) alongside paging, clip, tag filter and job-state data. Every field is public and the
 * accessors only read or write it, so callers may set fields either way. Nothing checks values or
 * fills defaults: an absent list stays null rather than empty, and numeric fields stay zero.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;

import java.io.Serializable;
import java.util.List;

public class MixFeedBvo implements Serializable {

    /**
     * The four MixFeedItemBvo lists (articles, corporates, headlines, subject) share one element
     * type. Setters keep the caller's list reference, so later changes to that list show through
     * here.
     */
    public List<MixFeedItemBvo> articles;

    public List<MixFeedItemBvo> corporates;

    public List<MixFeedItemBvo> headlines;

    public String inform;

    /**
     * A long, unlike the int jobUnread. It is stored as given and is not compared with the size of
     * any list here.
     */
    public long itemCount;

    /**
     * Kept as an opaque string; this class neither parses it nor derives it from itemCount.
     */
    public String next;

    public ArticleUrl url;

    public ClipInfo clip;

    public ClipTagFilterMeta tagInfos;

    public int jobUnread;

    public List<LifeAccountJobState> jobState;

    public String searchTip;

    public List<MixFeedItemBvo> subject;


    public List<MixFeedItemBvo> getArticles() {
        return articles;
    }

    public ClipInfo getClip() {
        return clip;
    }

    public List<MixFeedItemBvo> getCorporates() {
        return corporates;
    }

    public List<MixFeedItemBvo> getHeadlines() {
        return headlines;
    }

    public String getInform() {
        return inform;
    }

    public long getItemCount() {
        return itemCount;
    }

    public List<LifeAccountJobState> getJobState() {
        return jobState;
    }

    public int getJobUnread() {
        return jobUnread;
    }

    public String getNext() {
        return next;
    }

    public String getSearchTip() {
        return searchTip;
    }

    public List<MixFeedItemBvo> getSubject() {
        return subject;
    }

    public ClipTagFilterMeta getTagInfos() {
        return tagInfos;
    }

    public ArticleUrl getUrl() {
        return url;
    }

    public void setArticles(List<MixFeedItemBvo> articles) {
        this.articles = articles;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

    public void setCorporates(List<MixFeedItemBvo> corporates) {
        this.corporates = corporates;
    }

    public void setHeadlines(List<MixFeedItemBvo> headlines) {
        this.headlines = headlines;
    }

    public void setInform(String inform) {
        this.inform = inform;
    }

    public void setItemCount(long itemCount) {
        this.itemCount = itemCount;
    }

    public void setJobState(List<LifeAccountJobState> jobState) {
        this.jobState = jobState;
    }

    public void setJobUnread(int jobUnread) {
        this.jobUnread = jobUnread;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setSearchTip(String searchTip) {
        this.searchTip = searchTip;
    }

    public void setSubject(List<MixFeedItemBvo> subject) {
        this.subject = subject;
    }

    public void setTagInfos(ClipTagFilterMeta tagInfos) {
        this.tagInfos = tagInfos;
    }

    public void setUrl(ArticleUrl url) {
        this.url = url;
    }
}

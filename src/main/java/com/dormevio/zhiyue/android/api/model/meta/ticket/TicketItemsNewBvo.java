/*
 * Groups mixed feed articles, headlines, a clip, a dynamic location and two groups of tabs, plus a
 * code, a message, a search hint and a String next value. Two nested static classes describe the
 * repeated parts: TicketItemsNewTabs for each tab and TicketPopLine for each popLine entry. Both
 * sortType and subject use the same tab class, so one row type serves two tab groups. Every type
 * here is Serializable, so serializing an instance also writes the MixFeedItemBvo, ClipInfo,
 * DynamicLocation and HeadLine objects it refers to, and those must be serializable as well.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import java.io.Serializable;
import java.util.List;

public class TicketItemsNewBvo implements Serializable {

    public List<MixFeedItemBvo> articles;
    public ClipInfo clip;
    public int code;
    /**
     * Same DynamicLocation type as in TicketRecommend; null until set.
     */
    public DynamicLocation dynamicLocation;
    public List<HeadLine> headlines;
    public String message;
    /**
     * A String, not a long as in TicketReport; nothing parses it here.
     */
    public String next;
    /**
     * Null until set; the getter returns this same list.
     */
    public List<TicketPopLine> popLine;
    public String searchTip;
    /**
     * Same element type as subject, so both lists hold tab entries with an id, a name, an image
     * and a link.
     */
    public List<TicketItemsNewTabs> sortType;
    public List<TicketItemsNewTabs> subject;

    public List<MixFeedItemBvo> getArticles() {
        return articles;
    }

    public ClipInfo getClip() {
        return clip;
    }

    public int getCode() {
        return code;
    }

    public DynamicLocation getDynamicLocation() {
        return dynamicLocation;
    }

    public List<HeadLine> getHeadlines() {
        return headlines;
    }

    public String getMessage() {
        return message;
    }

    public String getNext() {
        return next;
    }

    public List<TicketPopLine> getPopLine() {
        return popLine;
    }

    public String getSearchTip() {
        return searchTip;
    }

    public List<TicketItemsNewTabs> getSortType() {
        return sortType;
    }

    public List<TicketItemsNewTabs> getSubject() {
        return subject;
    }

    public void setArticles(List<MixFeedItemBvo> articles) {
        this.articles = articles;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDynamicLocation(DynamicLocation dynamicLocation) {
        this.dynamicLocation = dynamicLocation;
    }

    public void setHeadlines(List<HeadLine> headlines) {
        this.headlines = headlines;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPopLine(List<TicketPopLine> popLine) {
        this.popLine = popLine;
    }

    public void setSearchTip(String searchTip) {
        this.searchTip = searchTip;
    }

    public void setSortType(List<TicketItemsNewTabs> sortType) {
        this.sortType = sortType;
    }

    public void setSubject(List<TicketItemsNewTabs> subject) {
        this.subject = subject;
    }

    /**
     * Static, so it needs no enclosing TicketItemsNewBvo instance and can be created on its own.
     */
    public static class TicketItemsNewTabs implements Serializable {

        /**
         * Zero when never set.
         */
        public int tabId;
        public String tabImage; // 图片URL

        public String tabName;
        public String tabUrl; // 跳转URL

        public int getTabId() {
            return tabId;
        }

        public String getTabImage() {
            return tabImage;
        }

        public String getTabName() {
            return tabName;
        }

        public String getTabUrl() {
            return tabUrl;
        }

        public void setTabId(int tabId) {
            this.tabId = tabId;
        }

        public void setTabImage(String tabImage) {
            this.tabImage = tabImage;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public void setTabUrl(String tabUrl) {
            this.tabUrl = tabUrl;
        }
    }

    /**
     * Static nested entry for popLine; startTime is a long while hourPoint is kept as a String, so
     * the two are neither combined nor checked against each other here.
     */
    public static class TicketPopLine implements Serializable {

        /**
         * A long, while popLineId is only an int.
         */
        public long appId;
        public String hourPoint;
        public String imageId; // 图片id

        public int popLineId;
        /**
         * A raw long with no unit applied here.
         */
        public long startTime;
        public String toUrl; // 跳转url

        public long getAppId() {
            return appId;
        }

        public String getHourPoint() {
            return hourPoint;
        }

        public String getImageId() {
            return imageId;
        }

        public int getPopLineId() {
            return popLineId;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getToUrl() {
            return toUrl;
        }

        public void setAppId(long appId) {
            this.appId = appId;
        }

        public void setHourPoint(String hourPoint) {
            this.hourPoint = hourPoint;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setPopLineId(int popLineId) {
            this.popLineId = popLineId;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setToUrl(String toUrl) {
            this.toUrl = toUrl;
        }
    }
}
